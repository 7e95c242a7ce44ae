/*
 * Packs many unrelated one-argument callbacks into one Action1: the type byte picks the body that
 * invoke runs, and target is the object that body works on. Each case casts target and the
 * argument without checks, so type, target and argument must match or invoke throws
 * ClassCastException. Cases either perform a side effect and return Unit, or return a computed
 * value such as a string or Boolean. Types 23 to 28, and the default branch that takes every other
 * value, delegate to static helpers of the ad SDK.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.datastore.core.CorruptionException;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dalvelio.classicdrum.utils.DrumKneeActivity;

import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/** One-argument function whose body is picked by {@link #type}. */
public final class MultiFunction implements Action1 {
    /**
     * Captured object the selected case works on; its class depends on type.
     */
    public final Object target;
    public final byte type;

    public MultiFunction(Object obj, byte b) {
        this.type = b;
        this.target = obj;
    }

    /**
     * Builds a type 13 function, whose invoke sets the sink's result to null.
     */
    public MultiFunction(ResultSink resultSink, ResultSource resultSource) {
        this.type = (byte) 13;
        this.target = resultSink;
    }

    @Override // unnamed.Action1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        byte b = this.type;
        Object obj2 = this.target;
        switch (b) {
            case 0:
                // Renders one element for a collection's toString, printing '(this Collection)'
                // for the collection itself so it does not recurse forever.
                return obj == (BaseCollection) obj2 ? "(this Collection)" : String.valueOf(obj);
            case 1:
                EntryWriter entryWriter = (EntryWriter) obj2;
                SerializableBase lessonScore = (SerializableBase) obj;
                lessonScore.getClass();
                // Writes the score under the key that CollectionUtils.first picks from the
                // writer's keys.
                entryWriter.write(lessonScore, (String) CollectionUtils.first(entryWriter.keys));
                return unit;
            case 2:
                MainActivityBase mainActivityBase = (MainActivityBase) obj2;
                LessonItem2 lessonItem2 = (LessonItem2) obj;
                lessonItem2.getClass();
                Log.d("LayoutChallenge", "ON START LESSON");
                // The listener is added to the lesson controller before startLesson, so it is in
                // place for events the start raises.
                ActivityListener activityListener = new ActivityListener(mainActivityBase, (byte) 1);
                mainActivityBase.getLessonController().listeners.add(activityListener);
                ContextHolder.shared.get(mainActivityBase).startLesson(mainActivityBase, lessonItem2);
                return unit;
            case 3:
                BaseMap baseMap = (BaseMap) obj2;
                Map.Entry entry = (Map.Entry) obj;
                entry.getClass();
                Object key = entry.getKey();
                // Formats an entry as key=value, using '(this Map)' wherever the map itself
                // appears; for example, key "a" with value 1 gives "a=1".
                StringBuilder builder = new StringBuilder(key == baseMap ? "(this Map)" : String.valueOf(key)).append('=');
                Object entryValue = entry.getValue();
                return builder.append(entryValue != baseMap ? String.valueOf(entryValue) : "(this Map)").toString();
            case 4:
                CredentialResultHandler resultHandler = (CredentialResultHandler) obj2;
                GetCredentialException exception = (GetCredentialException) obj;
                exception.getClass();
                // The error is reported by a task on the handler's executor, not on the calling
                // thread.
                Executor executor = resultHandler.getExecutor();
                executor.execute(new CredentialErrorTask(resultHandler, exception, (byte) 1));
                return unit;
            case 5:
                CredentialFlowHandler flowHandler = (CredentialFlowHandler) obj2;
                GetCredentialException flowException = (GetCredentialException) obj;
                flowException.getClass();
                Executor flowExecutor = flowHandler.getExecutor();
                flowExecutor.execute(new CredentialFlowErrorTask(flowHandler, flowException, (byte) 2));
                return unit;
            case 6:
                SeekBar seekBar = (SeekBar) obj2;
                ((Double) obj).getClass();
                int currentMode = DrumKneeActivity.currentMode;
                // The Double argument is only null-checked; the text comes from the seek bar's
                // progress with a "%" suffix.
                return TextFormats.appendSuffix(seekBar.getProgress(), "%");
            case 7:
                SessionDataStore sessionDataStore = (SessionDataStore) obj2;
                CorruptionException corruptionException = (CorruptionException) obj;
                corruptionException.getClass();
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", corruptionException);
                // Recovers from a corrupt store by logging and returning fresh SessionData built
                // from a newly generated value, with the other two fields null.
                return new SessionData(sessionDataStore.sessionGenerator.generate(null), null, null);
            case 8:
                Action0 event = (Action0) obj2;
                ((LessonItem2) obj).getClass();
                // The lesson is only null-checked; the captured action runs with no argument.
                event.invoke();
                return unit;
            case 9:
                ComponentHost componentHost = (ComponentHost) obj2;
                HostComponent value = (HostComponent) obj;
                // The component must be a HostComponentImpl; it is attached to the captured host.
                value.getClass();
                ((HostComponentImpl) value).attach(componentHost);
                return unit;
            case 10:
                LessonScoreActivity lessonScoreActivity = (LessonScoreActivity) obj2;
                AchievementTotals totals = (AchievementTotals) obj;
                // Refreshes the captured activity's achievement screen.
                AchievementScreen.update(lessonScoreActivity);
                return unit;
            case 11:
                Bundle bundle = (Bundle) obj2;
                String bundleKey = (String) obj;
                // Formats one bundle entry as key=value, for example "id=7"; a missing key prints
                // "id=null".
                return bundleKey + "=" + bundle.get(bundleKey);
            case 12:
                return ((IndexFormatter) obj2).format((Integer) obj);
            case 13:
                ResultSink resultSink = (ResultSink) obj2;
                Throwable cause = (Throwable) obj;
                // Completes the sink with a null result whatever Throwable is passed in.
                resultSink.setResult(null);
                return unit;
            case 14:
                List keyList = (List) obj2;
                ItemKey itemKey = (ItemKey) obj;
                itemKey.getClass();
                // Tests whether the key's id is in the captured list; the boolean is returned
                // boxed.
                return keyList.contains(itemKey.id);
            case 15:
                DescriptorInfo descriptorInfo = (DescriptorInfo) obj2;
                int intValue = ((Integer) obj).intValue();
                // Describes element i as 'name: serialName', for example "age: kotlin.Int".
                return descriptorInfo.getElementName(intValue) + ": " + descriptorInfo.getElementDescriptor(intValue).getSerialName();
            case 16:
                PolymorphicTypeSerializer polymorphicSerializer = (PolymorphicTypeSerializer) obj2;
                DescriptorBuilder descriptorBuilder = (DescriptorBuilder) obj;
                descriptorBuilder.getClass();
                // Gives the polymorphic descriptor two elements: a string "type" and a contextual
                // "value" named after the base class, for example
                // kotlinx.serialization.Polymorphic<Shape>. It then sets the annotations to
                // EmptyItems.INSTANCE.
                DescriptorBuilder.element(descriptorBuilder, "type", StringDescriptors.descriptor);
                DescriptorBuilder.element(descriptorBuilder, "value",
                        DescriptorFactory.build("kotlinx.serialization.Polymorphic<" + ((ClassReference) polymorphicSerializer.baseClass).getSimpleName() + ">", DescriptorKind.CONTEXTUAL, new DescriptorInfo[0]));
                descriptorBuilder.annotations = EmptyItems.INSTANCE;
                return unit;
            case 17:
                EngineOptions engineOptions = (EngineOptions) obj2;
                EngineMode engineMode = (EngineMode) obj;
                engineMode.getClass();
                // Stores the chosen engine mode on the options.
                engineOptions.mode = engineMode;
                return unit;
            case 18:
                ValueProvider valueProvider = (ValueProvider) obj2;
                obj.getClass();
                // The argument is only null-checked; the result comes from the captured provider.
                return valueProvider.invoke();
            case 19:
                IdHolder idHolder = (IdHolder) obj2;
                String line = (String) obj;
                line.getClass();
                // Matches lines that start with the entry id and a colon, with the id cast to int,
                // so id 12 matches "12:…"; case 20 does the same with an IdRecord's id.
                return TextMatch.startsWith(line, (int) idHolder.entry.id + ":", false);
            case 20:
                IdRecord idRecord = (IdRecord) obj2;
                String recordLine = (String) obj;
                recordLine.getClass();
                return TextMatch.startsWith(recordLine, (int) idRecord.id + ":", false);
            case 21:
                DownloadViewHolder holder = (DownloadViewHolder) obj2;
                List items = (List) obj;
                items.getClass();
                DownloadFragment downloadFragment = holder.fragment;
                try {
                    // Replaces the fragment's rows with a copy of the loaded items and puts the -1
                    // top header first. While the fragment has a context, it appends a -2
                    // 'downloaded' header, then redraws; for example, 3 items become 5 rows.
                    downloadFragment.items = new ArrayList<>(items);
                    downloadFragment.items.add(0, new DownloadItem(-1));
                    if (downloadFragment.getContext() != null) {
                        DownloadItem downloadItem = new DownloadItem(-2);
                        downloadItem.title = holder.itemView.getContext().getString(R.string.downloaded);
                        downloadFragment.items.add(downloadItem);
                    }
                    RecyclerView.Adapter adapter = downloadFragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // TRUE reports the rows were replaced; any exception returns FALSE instead of
                    // propagating.
                    return Boolean.TRUE;
                } catch (Exception unused) {
                    return Boolean.FALSE;
                }
            case 22:
                TripleTypeSerializer tripleSerializer = (TripleTypeSerializer) obj2;
                DescriptorBuilder tripleBuilder = (DescriptorBuilder) obj;
                tripleBuilder.getClass();
                // Describes a triple as elements first, second and third, each using its component
                // serializer's descriptor.
                DescriptorBuilder.element(tripleBuilder, "first", tripleSerializer.firstSerializer.getDescriptor());
                DescriptorBuilder.element(tripleBuilder, "second", tripleSerializer.secondSerializer.getDescriptor());
                DescriptorBuilder.element(tripleBuilder, "third", tripleSerializer.thirdSerializer.getDescriptor());
                return unit;
            case 23:
                // Cases 23 onward hand the captured object and argument to a static helper and
                // return its result.
                return com.inmobi.media.cp.a((com.inmobi.media.cp) obj2, (com.inmobi.media.dy) obj);
            case 24:
                return com.inmobi.media.d70.a((com.inmobi.media.d70) obj2, ((Boolean) obj).booleanValue());
            case 25:
                return com.inmobi.media.f1.a((com.inmobi.media.f1) obj2, (com.inmobi.media.c1) obj);
            case 26:
                return com.inmobi.media.lo.a((com.inmobi.media.lo) obj2, (com.inmobi.media.ze) obj);
            case 27:
                return com.inmobi.media.lt.a((int[]) obj2, (com.inmobi.media.b8) obj);
            case 28:
                return com.inmobi.media.nd.a((com.inmobi.media.nd) obj2, (Throwable) obj);
            default:
                return com.inmobi.media.p6.a((com.inmobi.media.p6) obj2, (com.inmobi.media.ze) obj);
        }
    }
}
