/*
 * Turns a list of timed, scored entries into per-onset path states placed on a bar-and-beat grid.
 * buildPlan filters and validates the entries and builds bar boundaries from the configured size
 * changes. It groups entries by timestamp, maps each entry's measure through the start and end
 * functions into the group's value list, and wraps each group in a PathNode with its position and
 * tick. When the depth limit is zero, filterPairs snaps near-beat nodes, fits each beat's offsets
 * to grids through CurveFitter (via fitCurve and fitCurveScaled), and assigns step, resolution and
 * accent to every state; scaledStep supplies the ticks per bar for both stages, and any failed
 * check makes the whole plan null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class PathPlanner {
    /**
     * Applied to each entry's measure in buildPlan; its numeric result is then fed to end.
     */
    public final Action1 start;

    /**
     * Applied to the result of start; a zero result keeps the entry out of its group's value list,
     * and any other result becomes one of the group's values.
     */
    public final Action1 end;

    /**
     * Must be 0 or 1 to 12 for buildPlan to return anything; 0 turns off the measure range filter
     * and routes nodes through filterPairs, while a positive value caps the accepted measure
     * range.
     */
    public final int maxLevel;

    /**
     * Entry ids in this set are dropped only under a depth limit, and they also do not count in
     * the narrowed-window check in buildPlan.
     */
    public final Set excludedIds;

    /**
     * Passed through into every PlanResult.
     */
    public final Map extras;

    public PathPlanner(Action1 start, Action1 end, int maxLevel, Set excludedIds, Map extras) {
        this.start = start;
        this.end = end;
        this.maxLevel = maxLevel;
        this.excludedIds = excludedIds;
        this.extras = extras;
    }

    /**
     * Returns one final state per input node, in input order. It returns null when a beat group
     * can be neither fitted nor split into two fitted parts, or when a remapped child cannot be
     * matched to its parent. Nodes are keyed by state id throughout, so ids must be distinct, as
     * they are when built by buildPlan. When a beat group is split into parts, redundantOut
     * receives every alternative state in node order, and single-state nodes contribute
     * themselves.
     */
    public static ArrayList filterPairs(ArrayList nodes, int ppq, ArrayList redundantOut) {
        // Consecutive node pairs in list order; the gap checks below require the later tick to be
        // larger, so only forward steps can pair.
        Iterable windows = ListUtils.zipWithNext(nodes);

        // neighbours where the later node starts on a beat, follows closely and shares no value
        ArrayList preferred = new ArrayList();
        for (Object window : windows) {
            ValuePair pair = (ValuePair) window;
            PathNode a = (PathNode) pair.first;
            PathNode b = (PathNode) pair.second;

            // Only a partner that sits exactly on a beat can attract its predecessor.
            if (b.position.beatOffset != 0.0) {
                continue;
            }

            // Integer division: with ppq 480 the window is 20 ticks, and any ppq under 24 gives 0,
            // so no pair can pass.
            long maxGap = ppq / 24;
            long gap = b.tick - a.tick;
            if (!(gap >= 1L && gap <= maxGap)) {
                continue;
            }

            PathState a1 = b.state;
            PathState b1 = a.state;
            // a1 is the later node's state and b1 the earlier one's, so this is later minus
            // earlier; a later node scoring up to 20 higher still qualifies, and a lower one does
            // not.
            double score = a1.score - b1.score;
            if (!(0.0 <= score && score <= 20.0)) {
                continue;
            }

            List ids = b1.values;
            List otherIds = a1.values;
            boolean anyShared = false;
            // A single common value is enough to disqualify the pair.
            for (Object element : ids) {
                if (otherIds.contains(((Number) element).intValue())) {
                    anyShared = true;
                    break;
                }
            }
            if (anyShared) {
                continue;
            }

            preferred.add(window);
        }

        // Presized from the number of preferred pairs, with a floor of 16.
        int capacity = MapCapacity.capacityFor(CollectionUtils.collectionSizeOrDefault(preferred, 10));
        int minCapacity = capacity < 16 ? 16 : capacity;

        LinkedHashMap byStart = new LinkedHashMap(minCapacity);
        int size = preferred.size();
        for (int i = 0; i < size; i++) {
            Object item = preferred.get(i);
            ValuePair pair = (ValuePair) item;
            PathNode a = (PathNode) pair.first;
            PathNode b = (PathNode) pair.second;

            // Keyed by the earlier node's id; if an id recurs, the last pair wins.
            byStart.put(a.state.id, b);
        }

        ArrayList mapped = new ArrayList(CollectionUtils.collectionSizeOrDefault(nodes, 10));
        // Each node with a preferred partner is rebuilt with the partner's bar, meter, denominator
        // and position, so at ppq 480 a node 5 ticks before a beat joins that beat's group; other
        // nodes pass through as they are.
        for (PathNode node : (ArrayList<PathNode>) nodes) {
            PathNode preferredPair = (PathNode) byStart.get(node.state.id);

            if (preferredPair != null) {
                PathState a = node.state;
                PathState b = preferredPair.state;
                node = PathNode.copy(node, PathState.copy(a, b.bar, 0.0F, null, 0, 0.0, 0, b.meter, b.denominator, 0, 0, null, 0, 0, 0, 32574), preferredPair.position, 4);
            }
            mapped.add(node);
        }

        // Groups the snapped nodes by bar, beat and meter, keeping first-seen order; each group is
        // fitted as one beat below.
        LinkedHashMap byGroup = new LinkedHashMap();
        int mappedSize = mapped.size();
        for (int i = 0; i < mappedSize; i++) {
            Object item = mapped.get(i);
            PathNode node = (PathNode) item;
            PathState a = node.state;
            GroupKey groupKey = new GroupKey(a.bar, node.position.beat, a.meter);

            Object o = byGroup.get(groupKey);
            if (o == null) {
                o = new ArrayList();
                byGroup.put(groupKey, o);
            }

            ((List) o).add(item);
        }

        LinkedHashMap finalById = new LinkedHashMap();
        LinkedHashMap multiById = new LinkedHashMap();
        // This second scan uses the original, unsnapped nodes.
        Iterable windows1 = ListUtils.zipWithNext(nodes);

        // neighbours where the later node keeps all values of the earlier one
        ArrayList parentPairs = new ArrayList();
        for (Object window : windows1) {
            ValuePair pair = (ValuePair) window;
            PathNode a = (PathNode) pair.first;
            PathNode b = (PathNode) pair.second;

            if (!b.state.values.containsAll(a.state.values)) {
                continue;
            }

            // Twice the snapping window: 40 ticks at ppq 480.
            long maxGap = ppq / 12;
            long gap = b.tick - a.tick;
            if (!(gap >= 1L && gap <= maxGap)) {
                continue;
            }

            parentPairs.add(window);
        }

        int capacity1 = MapCapacity.capacityFor(CollectionUtils.collectionSizeOrDefault(parentPairs, 10));
        int minCapacity1 = capacity1 < 16 ? 16 : capacity1;

        // Maps a node's id to the next node when that node keeps all of its values within the
        // window; parentTargets below holds the ids on the receiving end.
        LinkedHashMap parentByStart = new LinkedHashMap(minCapacity1);
        int size0 = parentPairs.size();
        for (int i0 = 0; i0 < size0; i0++) {
            Object item = parentPairs.get(i0);
            ValuePair pair = (ValuePair) item;
            PathNode a = (PathNode) pair.first;
            PathNode b = (PathNode) pair.second;

            parentByStart.put(a.state.id, b);
        }

        Iterable parents = parentByStart.values();
        HashSet parentTargets = new HashSet();
        for (PathNode node : (Iterable<PathNode>) parents) {
            parentTargets.add(node.state.id);
        }

        LinkedHashMap parentRemap = new LinkedHashMap();
        // Each beat group goes through a chain of fallbacks: a strict single fit, the same fit
        // after removing bridge children, a fit on chunk heads, segment fits, an unconstrained
        // single fit, and finally a split by one value.
        for (List group : (Collection<List>) byGroup.values()) {
            // The first node's position supplies beat length, denominator, beat and meter for the
            // whole group; every node in a group shares bar, beat and meter through the group key.
            StructuredMeterPosition position = ((PathNode) ListUtils.first(group)).position;

            // Parsimony is fixed here at 0.500001, the same lower bound that fitCurveScaled
            // enforces.
            Grid fitted = fitCurve(position, group, 0.500001);
            double totalSpan = position.beatLength;

            // The strict fit failed. Nodes whose parent link is an isolated pair are taken out of
            // the group: they receive no link themselves, and their parent links no further. These
            // nodes later take their state from the parent.
            if (fitted == null) {
                ArrayList bridgeChildren = new ArrayList();
                Iterator groupIterator = group.iterator();
                while (groupIterator.hasNext()) {
                    Object o = groupIterator.next();
                    PathNode node = (PathNode) o;
                    PathNode parent = (PathNode) parentByStart.get(node.state.id);
                    if (parent != null && !parentTargets.contains(node.state.id) && !parentByStart.containsKey(parent.state.id)) {
                        bridgeChildren.add(o);
                    }
                }

                Iterable bridgeIterable = ListUtils.asIterable(bridgeChildren);
                if (!(bridgeIterable instanceof Collection)) {
                    bridgeIterable = ListUtils.toList(bridgeIterable);
                }

                Collection bridge = (Collection) bridgeIterable;
                if (bridge.isEmpty()) {
                    // With nothing to remove, the group is copied as it is.
                    group = ListUtils.toList(group);
                } else {
                    ArrayList keptGroup = new ArrayList();
                    for (Object wrapper : group) {
                        if (!bridge.contains(wrapper)) {
                            keptGroup.add(wrapper);
                        }
                    }

                    group = keptGroup;
                }

                // Refits with the ppq-scaled parsimony, which is 10 at ppq 480.
                fitted = fitCurveScaled(ppq, position, group);

                int bridgeSize = bridgeChildren.size();
                // The child-to-parent mapping is recorded whether or not the refit succeeded;
                // these children get no state from this group and are filled in by the backward
                // walk.
                for (int i = 0; i < bridgeSize; i++) {
                    PathNode node = (PathNode) bridgeChildren.get(i);
                    PathNode parent = (PathNode) MapUtils.getValue(node.state.id, parentByStart);

                    parentRemap.put(node.state.id, parent.state.id);
                }
            }

            List scaledGroup;
            if (fitted == null) {
                // split the group into chunks of close nodes without shared values
                ArrayList chunks = new ArrayList();
                for (PathNode node : (List<PathNode>) group) {
                    List lastChunk = (List) ListUtils.lastOrNull(chunks);
                    // A node joins the open chunk only when three things hold: it lies within
                    // ppq/24 ticks of the chunk's first node (floating division, 20 ticks at ppq
                    // 480), it scores 0 to 20 above that first node, and it shares no value with
                    // any member. Otherwise it opens a new chunk.
                    if (lastChunk != null && node.tick - ((PathNode) ListUtils.first(lastChunk)).tick <= ppq / 24.0) {
                        double s = node.state.score - ((PathNode) ListUtils.first(lastChunk)).state.score;

                        if (0.0 <= s && s <= 20.0) {
                            boolean anyShared = false;
                            Iterator it = lastChunk.iterator();
                            while (it.hasNext() && !anyShared) {
                                PathNode prev = (PathNode) it.next();

                                List prevIds = prev.state.values;
                                List nodeIds = node.state.values;
                                for (Object element : prevIds) {
                                    if (nodeIds.contains(((Number) element).intValue())) {
                                        anyShared = true;
                                        break;
                                    }
                                }
                            }

                            if (!anyShared) {
                                lastChunk.add(node);
                                continue;
                            }
                        }
                    }

                    chunks.add(CollectionHelpers.mutableListOf(new PathNode[]{node}));
                }

                ArrayList representatives = new ArrayList(CollectionUtils.collectionSizeOrDefault(chunks, 10));
                int size1 = chunks.size();
                for (int i1 = 0; i1 < size1; i1++) {
                    Object item = chunks.get(i1);
                    representatives.add((PathNode) ListUtils.first((List) item));
                }

                // Only the first node of each chunk is fitted, so clustered onsets count once.
                fitted = fitCurveScaled(ppq, position, representatives);
                scaledGroup = new ArrayList();
                int size2 = chunks.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    Object item = chunks.get(i2);
                    List chunk = (List) item;
                    ArrayList fixed = new ArrayList(CollectionUtils.collectionSizeOrDefault(chunk, 10));
                    Iterator chunkIterator = chunk.iterator();
                    while (chunkIterator.hasNext()) {
                        // Every chunk member is moved to its head's position, so all of them
                        // receive the head's step below.
                        fixed.add(PathNode.copy((PathNode) chunkIterator.next(), null, ((PathNode) ListUtils.first(chunk)).position, 5));
                    }

                    CollectionAppender.addAllTo(fixed, scaledGroup);
                }
            } else {
                scaledGroup = group;
            }

            ArrayList segments;
            // Segment fitting is tried only when there is no fit or the fit uses a tuplet grid.
            if (fitted != null && fitted.tuplet == null) {
                segments = null;
            } else {
                ArrayList szs = new ArrayList(CollectionUtils.collectionSizeOrDefault(scaledGroup, 10));
                Iterator constantSizes = scaledGroup.iterator();
                while (constantSizes.hasNext()) {
                    szs.add(Double.valueOf(((PathNode) constantSizes.next()).position.beatOffset));
                }

                // Offsets are deduplicated, so nodes at one offset, such as members of one chunk,
                // count once.
                segments = CurveFitter.fitSegments(ListUtils.toList(ListUtils.distinct(szs)), position.beatLength, position.denominator, 0.500001);
            }

            // prefer the segmented curves while they need fewer steps than the single fit
            boolean useSegments = false;
            if (segments != null) {
                if (fitted == null) {
                    useSegments = true;
                } else {
                    // Example: two segments of 4 steps each win over a single grid of 12 steps,
                    // but not over one of 8.
                    int totalSteps = 0;
                    Iterator segmentIterator = segments.iterator();
                    while (segmentIterator.hasNext()) {
                        totalSteps += ((Grid) segmentIterator.next()).steps;
                    }
                    useSegments = totalSteps < fitted.steps;
                }
            }

            List curves;
            if (useSegments) {
                curves = segments;
            } else if (fitted != null) {
                curves = SingletonLists.of(fitted);
            } else {
                curves = null;
            }

            Grid individual;
            if (curves == null) {
                ArrayList szs = new ArrayList(CollectionUtils.collectionSizeOrDefault(group, 10));
                Iterator groupSizes = group.iterator();
                while (groupSizes.hasNext()) {
                    szs.add(Double.valueOf(((PathNode) groupSizes.next()).position.beatOffset));
                }

                // Last single-grid attempt, on the unchunked group, with zero parsimony and a
                // limit of 8 instead of 16.
                individual = CurveFitter.fitSingle(szs, position.beatLength, position.denominator, 0.0, 8);
            } else {
                individual = null;
            }

            List perVarying;
            if (curves != null) {
                // One part covers the whole group with its curves.
                perVarying = SingletonLists.of(new ValuePair(scaledGroup, curves));
            } else if (individual == null) {
                // split the group by the first value that gives a curve for both sides
                ArrayList allValues = new ArrayList();
                Iterator groupValues = group.iterator();
                while (groupValues.hasNext()) {
                    CollectionAppender.addAllTo(((PathNode) groupValues.next()).state.values, allValues);
                }

                perVarying = null;
                Iterator valueIterator = ListUtils.toList(ListUtils.distinct(allValues)).iterator();
                while (valueIterator.hasNext()) {
                    // Distinct values are tried in first-seen order; the first one that yields a
                    // curve for both sides is used.
                    int value = ((Number) valueIterator.next()).intValue();
                    // TRUE keeps only this value in each node and FALSE keeps all the others; a
                    // node left with no values is dropped from that side.
                    Iterable flags = CollectionHelpers.listOf(new Boolean[]{Boolean.TRUE, Boolean.FALSE});
                    ArrayList splits = new ArrayList(CollectionUtils.collectionSizeOrDefault(flags, 10));
                    for (Boolean flag : (Iterable<Boolean>) flags) {
                        boolean matching = flag;
                        ArrayList split = new ArrayList();
                        for (PathNode node : (List<PathNode>) group) {
                            Iterable nodeValues = node.state.values;
                            ArrayList kept = new ArrayList();
                            for (Object element : nodeValues) {
                                if ((((Number) element).intValue() == value) == matching) {
                                    kept.add(element);
                                }
                            }

                            PathNode part;
                            if (kept.isEmpty()) {
                                part = null;
                            } else {
                                part = PathNode.copy(node, PathState.copy(node.state, 0, 0.0F, kept, 0, 0.0, 0, 0, 0, 0, 0, null, 0, 0, 0, 32763), null, 6);
                            }
                            if (part != null) {
                                split.add(part);
                            }
                        }
                        splits.add(split);
                    }

                    ArrayList splitCurves = new ArrayList(CollectionUtils.collectionSizeOrDefault(splits, 10));
                    int splitCount = splits.size();
                    for (int i = 0; i < splitCount; i++) {
                        List split = (List) splits.get(i);
                        List splitCurve;
                        // A side with fewer than two nodes counts as unfit, which rejects this
                        // value.
                        if (split.size() < 2) {
                            splitCurve = null;
                        } else {
                            Grid splitFit = fitCurveScaled(ppq, position, split);
                            if (splitFit != null) {
                                splitCurve = SingletonLists.of(splitFit);
                            } else {
                                ArrayList splitSizes = new ArrayList(CollectionUtils.collectionSizeOrDefault(split, 10));
                                Iterator splitIterator = split.iterator();
                                while (splitIterator.hasNext()) {
                                    splitSizes.add(Double.valueOf(((PathNode) splitIterator.next()).position.beatOffset));
                                }
                                // Falls back to segments at the ppq-scaled tightness, floored at
                                // 0.500001.
                                double tightness = ppq / 48.0;
                                splitCurve = CurveFitter.fitSegments(splitSizes, position.beatLength, position.denominator, tightness < 0.500001 ? 0.500001 : tightness);
                            }
                        }
                        splitCurves.add(splitCurve);
                    }

                    boolean anyMissing = false;
                    int curveCount = splitCurves.size();
                    for (int i = 0; i < curveCount; i++) {
                        if ((List) splitCurves.get(i) == null) {
                            anyMissing = true;
                            break;
                        }
                    }
                    if (!anyMissing) {
                        // Pairs the matching side with its curves and the remaining side with
                        // theirs; no curve list is null at this point.
                        perVarying = ListUtils.zip(splits, ListUtils.filterNotNull(splitCurves));
                        break;
                    }
                }

                // No value splits the beat into two fittable sides, so the whole plan fails.
                if (perVarying == null) {
                    return null;
                }
            } else {
                List singleCurve = SingletonLists.of(individual);
                // The grid from the unconstrained fit covers the unchunked group.
                perVarying = SingletonLists.of(new ValuePair(group, singleCurve));
            }

            // varGroupIdx is stored in each state to mark which part of a split it came from; an
            // unsplit group uses 0.
            for (int varGroupIdx = 0; varGroupIdx < perVarying.size(); varGroupIdx++) {
                Object item = perVarying.get(varGroupIdx);
                ValuePair pair = (ValuePair) item;
                Iterable varGroup = (List) pair.first;
                List varCurve = (List) pair.second;

                LinkedHashMap bySegment = new LinkedHashMap();
                for (Object member : varGroup) {
                    double normF = ((PathNode) member).position.beatOffset;
                    // Example: with two curves and a beat length of 480, an offset of 300 gives
                    // segment (int)(2*300/480) = 1.
                    Integer seg = (int) (varCurve.size() * normF / totalSpan);

                    Object o = bySegment.get(seg);
                    if (o == null) {
                        o = new ArrayList();
                        bySegment.put(seg, o);
                    }

                    ((List) o).add(member);
                }

                // For each segment, holds the rounded step index of every member; this is used
                // below to find each node's next occupied cell.
                Map segCells = new LinkedHashMap(MapCapacity.capacityFor(bySegment.size()));
                for (Map.Entry entry : (Set<Map.Entry>) bySegment.entrySet()) {
                    Object key = entry.getKey();
                    int seg = ((Number) entry.getKey()).intValue();
                    Iterable members = (List) entry.getValue();
                    ArrayList absPeriods = new ArrayList(CollectionUtils.collectionSizeOrDefault(members, 10));

                    for (PathNode node : (Iterable<PathNode>) members) {
                        double normF = node.position.beatOffset;
                        Grid curveGrid = (Grid) varCurve.get(seg);
                        int totalSteps = curveGrid.totalSteps();
                        int segment = curveGrid.segment;
                        // Rescales the offset to steps over the whole span, then subtracts the
                        // steps of the preceding segments; with totalSteps 8, steps 4, segment 1,
                        // span 480 and offset 300, this gives 300*8/480 - 4 = 1.
                        absPeriods.add(Integer.valueOf(DensityUtils.round(totalSteps * normF / totalSpan - curveGrid.steps * segment)));
                    }

                    segCells.put(key, absPeriods);
                }

                for (PathNode node : (Iterable<PathNode>) varGroup) {
                    StructuredMeterPosition basePosition = node.position;
                    PathState statePeriod = node.state;
                    int stepId = statePeriod.id;

                    // Picks the node's segment from its offset, as bySegment did.
                    int segIdx = (int) (basePosition.beatOffset * varCurve.size() / totalSpan);
                    Grid grid = (Grid) varCurve.get(segIdx);
                    double normF = node.position.beatOffset;
                    int meter = grid.subdivision;
                    Integer denom = grid.tuplet;
                    int steps = grid.steps;
                    // Step index of this node within its segment's grid, computed as for segCells.
                    int period = DensityUtils.round(normF * grid.totalSteps() / totalSpan - grid.segment * steps);

                    int resolutionPow2;
                    // Tuplet 3 gives 3 and tuplet 6 gives 5; otherwise subdivisions 4, 8, 16 and
                    // 32 give 1, 2, 4 and 6, and any other subdivision gives 7.
                    if (denom != null && denom == 3) {
                        resolutionPow2 = 3;
                    } else if (denom != null && denom == 6) {
                        resolutionPow2 = 5;
                    } else {
                        if (meter != 4) {
                            if (meter != 8) {
                                if (meter != 16) {
                                    if (meter != 32) {
                                        resolutionPow2 = 7;
                                    } else {
                                        resolutionPow2 = 6;
                                    }
                                } else {
                                    resolutionPow2 = 4;
                                }
                            } else {
                                resolutionPow2 = 2;
                            }
                        } else {
                            resolutionPow2 = 1;
                        }
                    }

                    int beat = position.beat;
                    // Takes the grid's position for this step, adds the group's beat index, and
                    // divides by the group position's meter.
                    float normalizedFraction = (grid.positionOf(period) + beat) / position.meter;
                    Iterable parts = (List) MapUtils.getValue(segIdx, segCells);

                    int accent;
                    // Tuplet grids get an accent of 1; otherwise the accent depends on the
                    // distance to the next occupied cell in the segment.
                    if (denom != null) {
                        accent = 1;
                    } else {
                        ArrayList nextParts = new ArrayList();
                        for (Object part : parts) {
                            if (((Number) part).intValue() > period) {
                                nextParts.add(part);
                            }
                        }

                        // The nearest later cell is used. When no later cell exists, the distance
                        // runs to the segment's step count instead.
                        Integer nextPart = null;
                        for (Object candidate : nextParts) {
                            if (nextPart == null || ((Number) candidate).intValue() < nextPart) {
                                nextPart = ((Number) candidate).intValue();
                            }
                        }

                        int limit;
                        if (nextPart != null) {
                            limit = nextPart;
                        } else {
                            limit = steps;
                        }

                        // The distance is clamped to 1..max(subdivision/4, 1) and rounded down to
                        // a power of two. Example: subdivision 16, period 2 and next cell 5 give a
                        // distance of 3; the clamp to 1..4 keeps 3, and the result is 2.
                        accent = Integer.highestOneBit(MathUtils.clampInt(limit - period, 1, Math.max(meter / 4, 1)));
                    }

                    PathState final0 = PathState.copy(statePeriod, 0, normalizedFraction, null, 0, 0.0, resolutionPow2, 0, 0, beat, period, grid, 0, varGroupIdx, accent, 18653);
                    // The first part to reach an id keeps its state here, so in a split group the
                    // matching side wins; when there is more than one part, all of them are also
                    // kept in multiById.
                    finalById.putIfAbsent(stepId, final0);
                    if (perVarying.size() > 1) {
                        Integer k = stepId;

                        Object tmpState = multiById.get(k);
                        if (tmpState == null) {
                            tmpState = new ArrayList();
                            multiById.put(k, tmpState);
                        }

                        ((List) tmpState).add(final0);
                    }
                }
            }
        }

        // walk backwards so remapped children see their parent's final state
        ReverseListIterator iterator = (ReverseListIterator) new ReverseListIterable(nodes, (byte) 1).iterator();
        ListIterator listIterator = iterator.listIterator;
        while (listIterator.hasPrevious()) {
            PathState state = ((PathNode) listIterator.previous()).state;
            int originalId = state.id;
            // Only the bridge children removed above have an entry here.
            Integer target = (Integer) parentRemap.get(originalId);
            if (target != null) {
                // A parent split into several parts offers each part as a candidate; otherwise its
                // one final state is used, and a parent with no final state fails the plan.
                Iterable alts = (List) multiById.get(target);
                if (alts == null) {
                    PathState single = (PathState) finalById.get(target);
                    if (single == null) {
                        return null;
                    }

                    alts = SingletonLists.of(single);
                }

                ArrayList splitKept = new ArrayList();
                for (PathState alt : (Iterable<PathState>) alts) {
                    // The child keeps only the values it shares with each candidate; a candidate
                    // sharing none is skipped.
                    Iterable originalIds = state.values;
                    List altIds = alt.values;
                    ArrayList shared = new ArrayList();
                    for (Object element : originalIds) {
                        if (altIds.contains(((Number) element).intValue())) {
                            shared.add(element);
                        }
                    }

                    PathState converted;
                    if (shared.isEmpty()) {
                        converted = null;
                    } else {
                        // Passes the child's id and score, and one more than the candidate's
                        // depth, into the copy.
                        converted = PathState.copy(alt, 0, 0.0F, shared, state.id, state.score, 0, 0, 0, 0, 0, null, alt.depth + 1, 0, 0, 30691);
                    }
                    if (converted != null) {
                        splitKept.add(converted);
                    }
                }

                // The first surviving candidate becomes the child's state; if none survive, the
                // plan fails.
                PathState pick = (PathState) ListUtils.firstOrNull(splitKept);
                if (pick == null) {
                    return null;
                }

                finalById.put(originalId, pick);
                // Several surviving candidates are recorded as alternatives, in the same way as
                // split groups.
                if (splitKept.size() > 1) {
                    multiById.put(originalId, new ArrayList(splitKept));
                }
            }
        }

        ArrayList output = new ArrayList(CollectionUtils.collectionSizeOrDefault(nodes, 10));
        for (PathNode node : (ArrayList<PathNode>) nodes) {
            // Looks up each node's final state by id: beat-group nodes got theirs in the group
            // loop, and bridge children got theirs in the backward walk.
            PathState final1 = (PathState) MapUtils.getValue(Integer.valueOf(node.state.id), finalById);

            // Passes the node's own full value list into the copy, because split parts and bridge
            // children held only subsets.
            output.add(PathState.copy(final1, 0, 0.0F, node.state.values, 0, 0.0, 0, 0, 0, 0, 0, null, 0, 0, 0, 32763));
        }

        ArrayList copy = new ArrayList(output);
        // Alternatives are reported only when some id had more than one. Each output state then
        // adds its alternatives, or itself when it has none, in node order.
        if (!multiById.isEmpty()) {
            ArrayList full = new ArrayList();
            for (PathState cp : (ArrayList<PathState>) copy) {
                List alts = (List) multiById.get(cp.id);
                if (alts == null) {
                    alts = SingletonLists.of(cp);
                }

                CollectionAppender.addAllTo(alts, full);
            }

            // Appends to the caller's list; the returned list still holds exactly one state per
            // node.
            redundantOut.addAll(full);
        }

        return copy;
    }

    /**
     * Fits the cells' beat offsets to a single grid, using the first position's beat length and
     * denominator, the given parsimony and a limit of 16. Callers treat a null result as no fit.
     */
    public static final Grid fitCurve(StructuredMeterPosition basePosition, List cells, double parsimony) {
        ArrayList sizes = new ArrayList(CollectionUtils.collectionSizeOrDefault(cells, 10));
        Iterator listIterator = cells.iterator();
        while (listIterator.hasNext()) {
            sizes.add(Double.valueOf(((PathNode) listIterator.next()).position.beatOffset));
        }

        return CurveFitter.fitSingle(sizes, basePosition.beatLength, basePosition.denominator, parsimony, 16);
    }

    /**
     * Same fit with parsimony ppq/48, floored at 0.500001: ppq 480 gives 10, while ppq 12 gives
     * 0.25, which is raised to 0.500001.
     */
    public static Grid fitCurveScaled(int ppq, StructuredMeterPosition basePosition, List cells) {
        double maxGapTightness = ppq / 48.0;
        return fitCurve(basePosition, cells, maxGapTightness < 0.500001 ? 0.500001 : maxGapTightness);
    }

    /**
     * Ticks in one bar of meter/denominator at ppq ticks per quarter, rounded and at least 1; ppq
     * 480 gives 1920 for 4/4 and 1440 for both 3/4 and 6/8.
     */
    public static long scaledStep(int ppq, int meter, int denominator) {
        long answer = DensityUtils.roundToLong(ppq * 4.0 * meter / denominator);
        if (answer < 1L) {
            return 1L;
        }
        return answer;
    }

    /**
     * Returns null when ppq is missing or not positive, maxLevel is out of range, no entry
     * survives filtering, or a kept timestamp is null or negative. It also returns null for bad
     * signature changes, for clashing values under a depth limit, when no group yields a value, or
     * when filterPairs fails. Otherwise it returns the final states, the ids of states with a
     * non-zero value, the highest score, the bar maps, any alternatives, the depth used and
     * extras.
     */
    public final PlanResult buildPlan(List entries, PlanConfig config, Integer windowWidthRequested) {
        Integer configured = config.ppq;
        if (configured == null || configured.intValue() <= 0) {
            return null;
        }
        int ppq = configured;

        int levelLimit = this.maxLevel;
        // Accepts 0 or 1 to 12; 13 or -1, for example, returns null.
        if (!(levelLimit == 0 || 1 <= levelLimit && levelLimit < 13)) {
            return null;
        }

        int maxDepth;
        if (levelLimit > 0) {
            // A requested width narrows the depth only when it lies in 1..maxLevel; with maxLevel
            // 6, a request of 3 gives 3, while a request of 9 or null gives 6.
            if (windowWidthRequested != null && 1 <= windowWidthRequested.intValue() && windowWidthRequested.intValue() <= levelLimit) {
                maxDepth = windowWidthRequested;
            } else {
                maxDepth = levelLimit;
            }
        } else {
            maxDepth = 0;
        }

        ArrayList measureCeilings = new ArrayList();
        ArrayList cells = new ArrayList();
        Iterator source = (Iterator) entries.iterator();
        // Wraps each entry with its position in the entries list; that index later becomes a
        // state's id.
        IndexedIterator all0 = new IndexedIterator(source);
        Set excluded;
        while (true) {
            boolean hasNext = all0.iterator.hasNext();
            excluded = this.excludedIds;
            if (!hasNext) {
                break;
            }

            Object next = all0.next();
            TimeEntry e = (TimeEntry) ((IndexedTimeEntry) next).value;
            // Entries with measure 0, or with a score that is negative or NaN, are never used.
            if (e.measure() == 0 || !(e.score() >= 0.0)) {
                continue;
            }

            if (maxDepth != 0) {
                int measure = e.measure();
                // Under a depth limit, measures outside 1..maxDepth and excluded ids are dropped
                // as well.
                if (1 > measure || measure > maxDepth || excluded.contains(e.id())) {
                    continue;
                }
            }

            cells.add(next);
        }

        ComparatorKey gf = new ComparatorKey((byte) 25);
        // The order of sorted decides the order of the timestamp groups, and so the order of the
        // nodes passed on.
        List sorted = ListUtils.sortedWith(cells, new ComparatorAdapter(gf, (byte) 4));
        if (sorted.isEmpty()) {
            return null;
        }

        Iterator iterator = sorted.iterator();
        while (iterator.hasNext()) {
            IndexedTimeEntry t = (IndexedTimeEntry) iterator.next();
            Long timestamp = ((TimeEntry) t.value).timestamp();
            if (timestamp == null) {
                return null;
            }

            // Every kept entry needs a timestamp of zero or more; one bad entry fails the whole
            // plan.
            if (timestamp < 0L) {
                return null;
            }
        }

        if (maxDepth > 0) {
            for (IndexedTimeEntry item : (List<IndexedTimeEntry>) sorted) {
                TimeEntry e = (TimeEntry) item.value;
                // Under a depth limit, an infinite score or a negative id also fails the plan;
                // scores are already known to be non-negative here.
                if (!(Math.abs(e.score()) <= Double.MAX_VALUE && e.id() >= 0)) {
                    return null;
                }
            }
        }

        // When the window is narrower than maxLevel, any usable entry whose measure lies above the
        // window but within maxLevel fails the plan, for example an entry with measure 5 when
        // maxLevel is 6 and the depth is 3. This check reads the raw entries list.
        if (maxDepth > 0 && maxDepth < levelLimit) {
            for (TimeEntry e : (List<TimeEntry>) entries) {
                if (e.score() >= 0.0 && !excluded.contains(e.id())) {
                    int measure = e.measure();
                    if (maxDepth + 1 <= measure && measure <= levelLimit) {
                        return null;
                    }
                }
            }
        }

        // Entries sharing a timestamp form one group, ordered by where their first member appears
        // in sorted.
        LinkedHashMap groups = new LinkedHashMap();
        Iterator groupIterator = sorted.iterator();
        while (groupIterator.hasNext()) {
            Object n = groupIterator.next();
            Long k = ((TimeEntry) ((IndexedTimeEntry) n).value).timestamp();

            Object o = groups.get(k);
            if (o == null) {
                o = new ArrayList();
                groups.put(k, o);
            }

            ((List) o).add(n);
        }

        Collection groupList = groups.values();
        Iterable rawSizes = config.sizes;
        ArrayList sizes = new ArrayList();
        for (Object overlay : rawSizes) {
            SizeEntry s = (SizeEntry) overlay;
            // Size changes with a zero or negative width or height are ignored.
            if (s.width() > 0 && s.height() > 0) {
                sizes.add(overlay);
            }
        }

        List ordered = ListUtils.sortedWith(sizes, new ComparatorKey((byte) 26));
        ArrayList changes = new ArrayList(ordered);
        // Guarantees a change at time 0, defaulting to width 4 and height 4 when none is given
        // there.
        if (changes.isEmpty() || ((SizeEntry) ListUtils.first(changes)).time() != 0L) {
            changes.add(0, new SizeEntry(4, 4, 0L));
        }

        // drop changes that repeat the previous one; a later change at the same time replaces it
        ArrayList merged = new ArrayList();
        for (SizeEntry change : (ArrayList<SizeEntry>) changes) {
            if (merged.isEmpty()) {
                merged.add(change);
                continue;
            }

            SizeEntry current = (SizeEntry) ListUtils.last(merged);
            if (current.time() == change.time()) {
                merged.set(merged.size() - 1, change);
                continue;
            }

            if (current.width() == change.width() && current.height() == change.height()) {
                continue;
            }

            merged.add(change);
        }

        ArrayList steps = new ArrayList();
        List timed = steps;
        int cumulativeSteps = 0;

        for (int i = 0; i < merged.size(); i++) {
            SizeEntry change = (SizeEntry) merged.get(i);

            // Width and height are clamped to at least 1 and the time to at least 0.
            int width = change.width() < 1 ? 1 : change.width();
            int height = change.height() < 1 ? 1 : change.height();
            long startTime = change.time() < 0L ? 0L : change.time();

            // startBar is the number of bars that come before this change.
            steps.add(new TimedStep(cumulativeSteps, width, height, startTime));

            SizeEntry next = (SizeEntry) ListUtils.getOrNull(i + 1, merged);
            if (next != null) {
                long nextTime = next.time();
                long stepSize = scaledStep(ppq, width, height);
                long delta = nextTime - change.time();
                if (delta < 0L) {
                    delta = 0L;
                }

                // Ceiling division with a minimum of one bar: at ppq 480 in 4/4, a next change at
                // 3840 gives 2 bars and one at 4000 gives 3.
                int stepsCount = (int) (delta <= 0L ? 0L : (delta + stepSize - 1L) / stepSize);
                if (stepsCount < 1) {
                    stepsCount = 1;
                }

                cumulativeSteps = stepsCount + cumulativeSteps;
            }
        }

        if (steps.isEmpty()) {
            timed = SingletonLists.of(new TimedStep(0, 4, 4, 0L));
        }

        for (TimedStep entry : (List<TimedStep>) timed) {
            // Denominators must be powers of two up to 32, and 4*ppq*numerator must divide by the
            // denominator so a bar is a whole number of ticks; ppq 6 in 5/16 gives 120, which 16
            // does not divide, so the plan fails.
            if (CollectionHelpers.listOf(new Integer[]{1, 2, 4, 8, 16, 32}).contains(entry.denominator)
                    && ((long) ppq << 2) * entry.numerator % entry.denominator == 0L) {
                continue;
            }

            return null;
        }

        Iterable zipped = ListUtils.zipWithNext(timed);
        for (Object item : zipped) {
            ValuePair pair = (ValuePair) item;
            TimedStep start = (TimedStep) pair.first;
            TimedStep end = (TimedStep) pair.second;

            // Each change must fall a whole number of bars after the previous one; at ppq 480 in
            // 4/4 from tick 0, a change at 4000 leaves 160 ticks over and fails.
            if ((end.startTick - start.startTick) % scaledStep(ppq, start.numerator, start.denominator) != 0L) {
                return null;
            }
        }

        Iterator iterator1 = sorted.iterator();
        // Holds the latest timestamp among the kept entries.
        Long it;
        if (!iterator1.hasNext()) {
            it = null;
        } else {
            Long timestamp = ((TimeEntry) ((IndexedTimeEntry) iterator1.next()).value).timestamp();
            it = timestamp != null ? timestamp.longValue() : 0L;

            while (iterator1.hasNext()) {
                Long timestamp0 = ((TimeEntry) ((IndexedTimeEntry) iterator1.next()).value).timestamp();
                Long total = timestamp0 != null ? timestamp0.longValue() : 0L;
                if (it.compareTo(total) < 0) {
                    it = total;
                }
            }
        }

        long endTime = it != null ? it.longValue() : 0L;

        Map timeMeasureMap = new LinkedHashMap();
        Map denominatorMap = new LinkedHashMap();
        Iterator iterator2 = timed.iterator();
        int windowIndex = 0;
        while (iterator2.hasNext()) {
            TimedStep window = (TimedStep) iterator2.next();
            int i2 = windowIndex + 1;

            int denominator = window.denominator;

            long stepSize = scaledStep(ppq, window.numerator, denominator);
            TimedStep timedStep = (TimedStep) ListUtils.getOrNull(i2, timed);
            // The last signature runs one bar past the latest timestamp before rounding up; in 4/4
            // at ppq 480 from tick 0, a last entry at 1919 covers bars 0 and 1, while one at 0
            // covers only bar 0.
            long delta = (timedStep != null ? timedStep.startTick : endTime + stepSize) - window.startTick;
            if (delta < 0L) {
                delta = 0L;
            }

            long stepsCount;
            if (delta <= 0L) {
                stepsCount = 0L;
            } else {
                stepsCount = (delta + stepSize - 1L) / stepSize;
            }

            int delta0 = (int) (stepsCount < 1L ? 1L : stepsCount);
            // Records the meter and denominator for every bar of this signature, each at least 1.
            for (int index = 0; index < delta0; index++) {
                int step = window.startBar + index;
                int measure0 = window.numerator;
                timeMeasureMap.put(step, measure0 < 1 ? 1 : measure0);
                denominatorMap.put(step, denominator < 1 ? 1 : denominator);
            }

            windowIndex = i2;
        }

        for (List group : (Collection<List>) groupList) {
            Long t0 = ((TimeEntry) ((IndexedTimeEntry) ListUtils.first(group)).value).timestamp();
            if (t0 != null) {
                long tick = t0;
                Iterator itor = group.iterator();
                if (!itor.hasNext()) {
                    ErrorHelpers.throwNoSuchElement();
                    return null;
                }

                // The group's score is the lowest score among its entries.
                double minVal = ((TimeEntry) ((IndexedTimeEntry) itor.next()).value).score();
                while (itor.hasNext()) {
                    minVal = Math.min(minVal, ((TimeEntry) ((IndexedTimeEntry) itor.next()).value).score());
                }

                TimedStep previous = (TimedStep) ListUtils.firstOrNull(timed);
                if (previous == null) {
                    previous = new TimedStep(0, 4, 4, 0L);
                }

                // the last signature change at or before this tick
                Iterator iterator20 = ListUtils.drop(timed, 1).iterator();
                while (iterator20.hasNext()) {
                    TimedStep item20 = (TimedStep) iterator20.next();
                    if (tick < item20.startTick) {
                        break;
                    }

                    previous = item20;
                }

                int measure = previous.numerator;
                int denominator = previous.denominator;

                long positionStepSize = scaledStep(ppq, measure, denominator);

                long tickDelta = tick - previous.startTick;
                if (tickDelta < 0L) {
                    tickDelta = 0L;
                }

                // Bar index and tick within the bar; at ppq 480 in 4/4 from bar 0 at tick 0, tick
                // 2500 gives bar 1 with a remainder of 580.
                int period = previous.startBar + (int) (tickDelta / positionStepSize);
                long remainder = tickDelta % positionStepSize;

                // Ticks per beat of the denominator's note value, which is 480 for a quarter at
                // ppq 480; a remainder of 580 then gives beat 1, an offset of 100 within it, and a
                // bar fraction of 580/1920.
                double periodDuration = ppq * 4.0 / denominator;
                double relativeTick = remainder;
                int periodOffset = MathUtils.clampInt((int) (relativeTick / periodDuration), 0, measure - 1);
                // Clamped below 1 so the fraction stays inside the bar.
                float fraction = (float) MathUtils.clampDouble(relativeTick / positionStepSize, 0.0, 0.999999);

                int barMeasure = previous.numerator;
                int barDenominator = previous.denominator;
                // Built from the unclamped period; the clamps that follow affect only the maps and
                // the state.
                StructuredMeterPosition position0 = new StructuredMeterPosition(period, fraction, barMeasure, barDenominator, periodOffset, relativeTick - periodOffset * periodDuration, periodDuration);
                if (period < 0) {
                    period = 0;
                }

                if (barMeasure < 1) {
                    barMeasure = 1;
                }

                // Overwrites any earlier entry for this bar with the signature found for this
                // tick.
                timeMeasureMap.put(period, barMeasure);
                if (barDenominator < 1) {
                    barDenominator = 1;
                }

                denominatorMap.put(period, barDenominator);

                ArrayList acc = new ArrayList();
                ArrayList chunks = new ArrayList();
                Integer pow2 = null;

                for (IndexedTimeEntry event : (List<IndexedTimeEntry>) group) {
                    int timeOffset = event.index;
                    TimeEntry e = (TimeEntry) event.value;
                    Integer measure0 = e.measure();
                    // Maps each entry's measure through start and then end; only a non-zero end
                    // result counts.
                    int originBase = ((Number) this.start.invoke(measure0)).intValue();
                    int endBase = ((Number) this.end.invoke(originBase)).intValue();

                    if (endBase != 0) {
                        // Under a depth limit, a value may repeat only for the same entry id, and
                        // another id with that value fails the plan. Without a limit, values are
                        // just deduplicated and ids are not recorded.
                        if (maxDepth > 0) {
                            int segment = acc.indexOf(endBase);
                            if (segment >= 0 && ((Number) chunks.get(segment)).intValue() != e.id()) {
                                return null;
                            }

                            acc.add(Integer.valueOf(endBase));
                            chunks.add(Integer.valueOf(e.id()));
                        } else if (!acc.contains(endBase)) {
                            acc.add(Integer.valueOf(endBase));
                        }

                        // The group's id is the smallest entries-list index among its contributing
                        // entries, which keeps ids distinct across groups.
                        if (pow2 == null || timeOffset < pow2.intValue()) {
                            pow2 = timeOffset;
                        }
                    }
                }

                // A group with no contributing entries produces no node.
                if (pow2 != null && !acc.isEmpty()) {
                    int firstIndex = pow2;
                    int resolution = position0.denominator;
                    int clampedResolution = resolution < 1 ? 1 : resolution;
                    float measureF = barMeasure;
                    float positionFraction = position0.fraction;
                    // Each state starts with a default grid; filterPairs replaces it when it runs.
                    Grid grid = new Grid(1, 4, null, 28);
                    PathState state = new PathState(period, positionFraction, acc, firstIndex, minVal, 7, barMeasure, clampedResolution, (int) (measureF * positionFraction), 0,
                            grid, 0, 0, 1, chunks);
                    measureCeilings.add(new PathNode(state, position0, tick));
                }
            }
        }

        if (measureCeilings.isEmpty()) {
            return null;
        }

        ArrayList topN = new ArrayList();
        ArrayList finalStates;
        // Under a depth limit, the raw states are returned without grid fitting, and no
        // alternatives are produced.
        if (maxDepth > 0) {
            finalStates = new ArrayList(CollectionUtils.collectionSizeOrDefault(measureCeilings, 10));
            int size = measureCeilings.size();
            for (int i = 0; i < size; i++) {
                finalStates.add(((PathNode) measureCeilings.get(i)).state);
            }
        } else {
            // filterPairs fills topN with alternatives when some id ended up with more than one
            // state.
            finalStates = filterPairs(measureCeilings, ppq, topN);
            if (finalStates == null) {
                return null;
            }
        }

        // states that carry at least one non-zero value
        ArrayList componentsList = new ArrayList();
        Iterator stateIterator = finalStates.iterator();
        while (stateIterator.hasNext()) {
            Object item = stateIterator.next();
            List components = ((PathState) item).values;
            Iterator iterator0 = components.iterator();
            while (iterator0.hasNext()) {
                if (((Number) iterator0.next()).intValue() != 0) {
                    componentsList.add(item);
                    break;
                }
            }
        }

        ArrayList bias = new ArrayList(CollectionUtils.collectionSizeOrDefault(componentsList, 10));
        int size21 = componentsList.size();
        for (int i22 = 0; i22 < size21; i22++) {
            bias.add(Integer.valueOf(((PathState) componentsList.get(i22)).id));
        }

        // Highest score over every entry, including those filtered out above; it is 0.0 when
        // entries is empty.
        Iterator scoreIterator = entries.iterator();
        Double best;
        if (!scoreIterator.hasNext()) {
            best = null;
        } else {
            double max = ((TimeEntry) scoreIterator.next()).score();
            while (scoreIterator.hasNext()) {
                max = Math.max(max, ((TimeEntry) scoreIterator.next()).score());
            }
            best = max;
        }

        double maxScore = best != null ? best.doubleValue() : 0.0;
        // An empty alternatives list is reported as null.
        ArrayList redundant = !topN.isEmpty() ? topN : null;
        Map extensions = this.extras;
        return new PlanResult(finalStates, bias, maxScore, timeMeasureMap, denominatorMap, redundant, maxDepth, extensions);
    }
}
