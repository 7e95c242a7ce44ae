/*
 * Supplies the game input map. The map joins the groups from buildInputGroups with a Menu group,
 * turns on mouse settings, and adds one reserved control list. Both builders read the static
 * __marker each time they are called: when it is set they add drum-pad and menu shortcuts, and
 * otherwise only "Open Menu" is bound and the drum group is an empty "Default". Every identifier
 * uses the version string "1.0.0" with its own numeric id.
 */
package unnamed;

import com.google.android.libraries.play.games.inputmapping.InputMappingProvider;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputAction;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputContext;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputControls;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputGroup;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputIdentifier;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;
import com.google.android.libraries.play.games.inputmapping.datamodel.MouseSettings;

import java.util.ArrayList;
import java.util.List;

public final class DrumInputMappingProvider implements InputMappingProvider {
    /**
     * Null or not-null is the only thing checked; it must be set before the map is requested to
     * get the full bindings.
     */
    public static DrumMarker __marker;
    /**
     * Declared above the static block, so it is assigned before that block calls
     * INSTANCE.buildMenuActions; moving the static block above it would make that call throw
     * NullPointerException.
     */
    public static final DrumInputMappingProvider INSTANCE = new DrumInputMappingProvider();

    @Override
    public InputMap onProvideInputMap() {
        // The Menu group uses id 0 and the drum group id 1, and the Menu group is joined after the
        // drum groups.
        InputGroup menuGroup = createGroup("Menu", 0L, buildMenuActions());
        InputMap map = InputMap.create(
                ListUtils.concatGroups(this.buildInputGroups(), menuGroup),
                MouseSettings.create(true, false),
                InputIdentifier.create("1.0.0", 0L),
                1,
                Preconditions4.listOf(InputControls.create(
                        Preconditions4.listOf(Integer.valueOf(111)),
                        EmptyLists.EMPTY)));

        return map;
    }

    public final ArrayList buildMenuActions() {
        // "Open Menu" is bound to a single keycode and has id 0.
        List actions = Preconditions4.listOf(createAction(this, "Open Menu",
                Preconditions4.listOf(8), 0L));

        List standaloneActions;
        // With the marker set, four more named shortcuts are combined with Open Menu; without it,
        // only Open Menu remains.
        if (__marker != null) {
            standaloneActions = ArrayUtils.asList(new InputAction[]{
                    InputActionFactory.keyAction(9, INSTANCE, "Change Side", 11L),
                    InputActionFactory.keyAction(10, INSTANCE, "Kits", 22L),
                    InputActionFactory.keyAction(11, INSTANCE, "Play", 1L),
                    InputActionFactory.keyAction(12, INSTANCE, "Record", 2L)
            });
        } else {
            standaloneActions = EmptyLists.EMPTY;
        }

        return ListUtils.concatActions(standaloneActions, actions);
    }

    private List buildInputGroups() {
        if (__marker != null) {
            // Names may repeat: three entries are all "Play Kick" and are told apart by their last
            // numeric argument.
            InputAction[] classicDrumActions = new InputAction[]{
                    InputActionFactory.keyAction(30, INSTANCE, "Play Snare", 211L),
                    InputActionFactory.keyAction(50, INSTANCE, "Play Rimshot", 1512L),
                    InputActionFactory.keyAction(62, INSTANCE, "Play Kick", 113L),
                    InputActionFactory.keyAction(31, INSTANCE, "Play Kick", 114L),
                    InputActionFactory.keyAction(42, INSTANCE, "Play Kick", 115L),
                    InputActionFactory.keyAction(52, INSTANCE, "Play Close (L)", 1116L),
                    InputActionFactory.keyAction(54, INSTANCE, "Play Open (L)", 1017L),
                    InputActionFactory.keyAction(41, INSTANCE, "Play Close (R)", 1118L),
                    InputActionFactory.keyAction(55, INSTANCE, "Play Open (R)", 1019L),
                    InputActionFactory.keyAction(46, INSTANCE, "Play Crash (L)", 620L),
                    InputActionFactory.keyAction(53, INSTANCE, "Play Crash (M)", 821L),
                    InputActionFactory.keyAction(49, INSTANCE, "Play Crash (R)", 722L),
                    InputActionFactory.keyAction(38, INSTANCE, "Play Ride", 923L),
                    InputActionFactory.keyAction(37, INSTANCE, "Play Bell", 1424L),
                    InputActionFactory.keyAction(34, INSTANCE, "Play TOM 1", 325L),
                    InputActionFactory.keyAction(35, INSTANCE, "Play TOM 2", 426L),
                    InputActionFactory.keyAction(32, INSTANCE, "Play Floor (L)", 528L),
                    InputActionFactory.keyAction(39, INSTANCE, "Play Floor (R)", 529L),
                    InputActionFactory.keyAction(47, INSTANCE, "Play Accessory (1)", 1230L),
                    InputActionFactory.keyAction(40, INSTANCE, "Play Accessory (2)", 1331L)
            };

            // Both branches use group id 1, so the drum group keeps its identifier whether or not
            // the marker is set.
            return Preconditions4.listOf(createGroup("Classic Drum", 1L, ArrayUtils.asList(classicDrumActions)));
        } else {
            return Preconditions4.listOf(createGroup("Default", 1L, EmptyLists.EMPTY));
        }
    }

    /**
     * Builds an action from a keycode list with an empty second list and an identifier under
     * "1.0.0".
     */
    public static InputAction createAction(DrumInputMappingProvider provider, String name, List keycodes, long id) {
        InputAction action = InputAction.create(
                name, InputControls.create(keycodes, EmptyLists.EMPTY),
                InputIdentifier.create("1.0.0", id),
                1);

        return action;
    }

    /**
     * Wraps the actions in a group whose identifier is the given id under "1.0.0".
     */
    public static InputGroup createGroup(String name, long id, List actions) {
        InputGroup group = InputGroup.create(name, actions, InputIdentifier.create("1.0.0", id), 1);

        return group;
    }

    static {
        InputContext.create("Menu",
                InputIdentifier.create("1.0.0", 0L),
                Preconditions4.listOf(createGroup("Menu", 0L, INSTANCE.buildMenuActions())));
    }
}
