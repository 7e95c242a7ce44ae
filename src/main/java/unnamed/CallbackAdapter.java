/*
 * One adapter class implements many unrelated callback interfaces and forwards each call to the
 * target object given at construction. The callbacks that serve several uses (handleResult,
 * advanceCycle, onSuccess) switch on the kind byte to decide how to cast target. A caller must
 * therefore pair each kind with a target of the matching type, or the cast fails when the callback
 * fires. The longest path, onFileLoaded, parses a weights file into named float tensors, renames
 * them, builds a model and then gives each handler its rule file, downloading that file first when
 * needed.
 */
package unnamed;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralvaria.kolb_general.menu.MenuActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CallbackAdapter implements FileCallback, OnSuccessListener, ResultListener, Continuation, Resolver, Disposable, Observer, Ruler, Tracker, Listener, Provider2, Binder2 {
   /**
    * Chooses the behaviour of the switching callbacks; a value that no case names falls to that
    * switch's default branch.
    */
   public final byte kind;
   /**
    * Receiver of every callback; its expected runtime type depends on the method called and, for
    * the switching ones, on kind.
    */
   public final Object target;

   public CallbackAdapter(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Loads a model from a weights file and passes it, with each handler's rule file, to a
    * CallbackRouter; target must be the list of handlers. Any failure in parsing, renaming or
    * building leaves the model null, and then no handler is called.
    */
   @Override
   public final void onFileLoaded(File file) {
      ArrayList handlers = (ArrayList)this.target;
      HashMap keyMapping = CacheEntry.weightKeyMap;
      HashMap weights = null;
      // Parsing is skipped while this dispatcher is flagged as crashing; plain exceptions are
      // swallowed, and other throwables are reported to CrashGuard.
      if (!CrashGuard.crashingObjects.contains(Pdf417Dispatcher.class)) {
         try {
            InputStream input = new FileInputStream(file);
            int available = input.available();
            DataInputStream dataInput = new DataInputStream(input);
            byte[] bytes = new byte[available];
            dataInput.readFully(bytes);
            dataInput.close();
            // Layout: 4-byte little-endian JSON length, JSON map of shapes, then the float data
            if (available >= 4) {
               ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
               header.order(ByteOrder.LITTLE_ENDIAN);
               int jsonLength = header.getInt();
               // offset now points at the first float, right after the 4-byte header and the JSON
               // text.
               int offset = jsonLength + 4;
               if (available >= offset) {
                  JSONObject json = new JSONObject(new String(bytes, 4, jsonLength, Charsets.DEFAULT_CHARSET));
                  JSONArray names = json.names();
                  if (names != null) {
                     int length = names.length();
                     String[] keys = new String[length];
                     for (int k = 0; k < length; k++) {
                        keys[k] = names.getString(k);
                     }
                     // Keys are sorted so tensors are read from the data block in key order, which
                     // means the file must store the tensors in that same order.
                     ArrayUtils.sort(keys);
                     HashMap parsed = new HashMap<>();
                     parse: {
                        for (int k = 0; k < length; k++) {
                           String key = keys[k];
                           if (key != null) {
                              JSONArray shapeJson = json.getJSONArray(key);
                              int rank = shapeJson.length();
                              int[] shape = new int[rank];
                              // size is the product of the dimensions, e.g. shape [2, 3] gives 6
                              // floats.
                              int size = 1;
                              for (int j = 0; j < rank; j++) {
                                 size *= shape[j] = shapeJson.getInt(j);
                              }
                              // Four bytes per float: 6 floats take 24 bytes, starting at offset.
                              int byteCount = size << 2;
                              int end = offset + byteCount;
                              // A tensor that runs past the end of the file abandons the whole
                              // parse, so weights stays null instead of holding a partial set.
                              if (end > available) {
                                 break parse;
                              }
                              ByteBuffer data = ByteBuffer.wrap(bytes, offset, byteCount);
                              data.order(ByteOrder.LITTLE_ENDIAN);
                              FloatTensor tensor = new FloatTensor(shape);
                              data.asFloatBuffer().get(tensor.data, 0, size);
                              parsed.put(key, tensor);
                              // Moves past this tensor so that the next key reads the block that
                              // follows it.
                              offset = end;
                           }
                        }
                        weights = parsed;
                     }
                  }
               }
            }
         } catch (Exception e) {
            // A malformed weights file leaves the model unloaded
         } catch (Throwable e) {
            CrashGuard.handleThrowable(Pdf417Dispatcher.class, e);
         }
      }

      // Tensor keys are renamed through CacheEntry.weightKeyMap; while CacheEntry is flagged as
      // crashing, the map is null and every key keeps its name.
      HashMap renamed = null;
      if (weights != null) {
         HashMap candidate = new HashMap<>();
         Map mapping;
         if (!CrashGuard.crashingObjects.contains(CacheEntry.class)) {
            try {
               mapping = CacheEntry.weightKeyMap;
            } catch (Throwable e) {
               CrashGuard.handleThrowable(CacheEntry.class, e);
               mapping = null;
            }
         } else {
            mapping = null;
         }
         rename: {
            for (Map.Entry entry : (Set<Map.Entry>) weights.entrySet()) {
               String key = (String)entry.getKey();
               // A key that is absent from the map keeps its name, but a key mapped to null
               // abandons renaming and leaves renamed null. If two keys end up with the same name,
               // the entry iterated later overwrites the earlier one.
               if (mapping != null && mapping.containsKey(entry.getKey())) {
                  key = (String)mapping.get(entry.getKey());
                  if (key == null) {
                     break rename;
                  }
               }
               candidate.put(key, entry.getValue());
            }
            renamed = candidate;
         }
      }

      CacheEntry model;
      if (renamed != null) {
         // An exception from the constructor is treated the same as having no model.
         try {
            model = new CacheEntry(renamed);
         } catch (Exception e) {
            model = null;
         }
      } else {
         model = null;
      }

      if (model != null) {
         for (CacheEntry2 handler : (ArrayList<CacheEntry2>) handlers) {
            // The rule file name is built from useCase and '_', then versionId and "_rule" through
            // StringConcat.appendAndBuild; the file is looked up in the model directory.
            StringBuilder builder = new StringBuilder(handler.useCase).append('_');
            String ruleFileName = StringConcat.appendAndBuild(handler.versionId, "_rule", builder);
            String ruleUri = handler.ruleUri;
            CallbackRouter callback = new CallbackRouter(handler, model, (byte)21);
            File ruleFile = new File(Pdf417Dispatcher.getModelDirectory(), ruleFileName);
            // If the rule file is missing and a URI is known, the file goes to an
            // AsyncFileDownloader together with the callback. Otherwise the callback gets the file
            // directly, even if it does not exist.
            if (ruleUri != null && !ruleFile.exists()) {
               new AsyncFileDownloader(ruleUri, ruleFile, callback).execute(new String[0]);
               continue;
            }
            callback.onFileLoaded(ruleFile);
         }
      }
   }

   @Override
   public final void accept(Object value) {
      ((EventHandler)this.target).handle((Event2)value);
   }

   @Override
   public final void handleResult(Object value) {
      switch (this.kind) {
         // onResultOk is called only when the result's a field is -1.
         case 7: {
            MenuActivity activity = (MenuActivity)this.target;
            t7 result = (t7)value;
            int state = MenuActivity.sessionState;
            if (result.a == -1) {
               activity.onResultOk();
            }
            break;
         }
         // value is the picked document Uri; a null value does nothing.
         case 26: {
            Fragment fragment = (FragmentHost)this.target;
            Uri uri = (Uri)value;
            if (uri != null) {
               Context applicationContext = fragment.requireContext().getApplicationContext();
               ContentResolver resolver = fragment.requireContext().getContentResolver();
               Object nameResult;
               try {
                  // Looks up the document's display name; a null cursor, a missing column or an
                  // empty result gives no name.
                  Cursor cursor = resolver.query(uri, new String[]{"_display_name"}, null, null, null);
                  if (cursor == null) {
                     nameResult = null;
                  } else {
                     try {
                        int columnIndex = cursor.getColumnIndex("_display_name");
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                           nameResult = cursor.getString(columnIndex);
                        } else {
                           nameResult = null;
                        }
                     } catch (Throwable cursorError) {
                        // On error the cursor is closed with the error attached, and the error is
                        // rethrown into the outer catch.
                        DensityUtils.closeFinally(cursor, cursorError);
                        throw cursorError;
                     }
                     cursor.close();
                  }
               } catch (Throwable queryError) {
                  // A failed query is wrapped as a ResultFailure, which is then treated as no
                  // name.
                  nameResult = new ResultFailure(queryError);
               }
               String displayName = (String)(nameResult instanceof ResultFailure ? null : nameResult);
               String title;
               if (displayName != null) {
                  // The title is the name cut at the dot index that is returned, then trimmed:
                  // e.g. " Notes.txt" has its dot at 6, giving "Notes". A blank title becomes
                  // null.
                  int dot = StringExt.indexOf(displayName, '.', 0, 6);
                  title = StringExt.trim(dot != -1 ? displayName.substring(0, dot) : displayName).toString();
                  if (title == null || title.length() <= 0) {
                     title = null;
                  }
               } else {
                  title = null;
               }
               // The import runs as a coroutine in the fragment's lifecycle scope and receives the
               // application context, the Uri and the title, which may be null.
               CoroutineLauncher.launch(LifecycleScopeProvider.scopeOf(fragment), null, null, new ImportTask(fragment, applicationContext, uri, title, null, (byte)8), 3);
            }
            break;
         }
         case 27: {
            // Copies the file named fileName in the storage directory to the Uri the user chose,
            // then shows a success or failure toast.
            ExportFragment fragment = (ExportFragment)this.target;
            t7 result = (t7)value;
            if (result.a == -1) {
               Intent intent = result.b;
               // An intent or data Uri that is missing counts as failure and shows the failure
               // toast.
               if ((intent != null ? intent.getData() : null) != null) {
                  Uri data = intent.getData();
                  try {
                     File source = new File(new StorageDirProvider(fragment.requireContext()).getDirectory() + File.separator + fragment.fileName);
                     ContentResolver resolver = fragment.requireContext().getContentResolver();
                     OutputStream output = resolver.openOutputStream(data);
                     if (output != null) {
                        try {
                           FileInputStream input = new FileInputStream(source);
                           try {
                              // Copies with buffer size 8192. Each stream is closed with the error
                              // attached before the error is rethrown, and every exception ends in
                              // the failure toast.
                              CommonUtils.copyTo(input, output, 8192);
                           } catch (Throwable copyError) {
                              DensityUtils.closeFinally(input, copyError);
                              throw copyError;
                           }
                           input.close();
                        } catch (Throwable writeError) {
                           DensityUtils.closeFinally(output, writeError);
                           throw writeError;
                        }
                        output.close();
                        Toast.makeText(fragment.requireContext(), 2131952493, 0).show();
                     } else {
                        Toast.makeText(fragment.requireContext(), 2131952492, 0).show();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     Toast.makeText(fragment.requireContext(), 2131952492, 0).show();
                  }
               } else {
                  Toast.makeText(fragment.requireContext(), 2131952492, 0).show();
               }
            }
            break;
         }
         case 28: {
            ImagePickerFragment fragment = (ImagePickerFragment)this.target;
            Uri uri = (Uri)value;
            // isLoading is set before the launch, so further picks are ignored while it stays set.
            if (uri != null && !fragment.isLoading) {
               Context applicationContext = fragment.requireContext().getApplicationContext();
               fragment.isLoading = true;
               CoroutineLauncher.launch(LifecycleScopeProvider.scopeOf(fragment), null, null, new LoadImageTask(fragment, applicationContext, uri, null, (byte)10), 3);
            }
            break;
         }
         default: {
            // Any other kind expects a UItem target and a Boolean value; only true confirms the
            // item.
            UItem item = (UItem)this.target;
            if ((Boolean)value) {
               item.onConfirmed();
            }
         }
      }

   }

   @Override
   public final void updateContentDescription() {
      ContentDescriptionHolder holder = (ContentDescriptionHolder)this.target;
      // Reapplies the holder's icon description to its button, passing the button's current
      // content description along.
      ViewUtils.applyIconDescription(holder.button, holder.iconConfig, holder.button.getContentDescription());
   }

   @Override
   public final long convertTimeToSample(long timeUs) {
      TimelineConfig config = (TimelineConfig)this.target;
      // Converts microseconds to a sample index clamped to 0..sampleCount-1, e.g. 500000 at a rate
      // of 44100 gives 22050. Times past the end give the last index.
      return MathUtils.clamp(timeUs * config.sampleRate / 1000000L, 0L, config.sampleCount - 1L);
   }

   /**
    * Hands content committed by an input method to the host view as ClipData-based content, and
    * returns true when nothing is left unhandled.
    */
   public final boolean onCommitContent(InputContentHolder holder, int flags, Bundle extras) {
      InputConnectionHost host = (InputConnectionHost)this.target;
      int sdk = Build.VERSION.SDK_INT;
      // On API 25 and later, when flag bit 1 (grant read permission) is set, permission is
      // requested first; if that throws, the content is refused with false.
      if (sdk >= 25 && (flags & 1) != 0) {
         try {
            ((InputContentInfoHolder)holder.contentInfo).requestPermission();
         } catch (Exception e) {
            Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
            return false;
         }

         Parcelable inputContentInfo = (Parcelable)((InputContentInfoHolder)holder.contentInfo).unwrap();
         // The caller's extras are copied rather than changed before the content info is added
         // under the androidx key.
         if (extras == null) {
            extras = new Bundle();
         } else {
            extras = new Bundle(extras);
         }

         extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
      }

      InputContentInfoHolder info = (InputContentInfoHolder)holder.contentInfo;
      ClipData clip = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
      ContentInfoBuilder builder;
      // API 31 and later use the newer builder; older versions fill the legacy builder's fields by
      // hand with the same source value.
      if (sdk >= 31) {
         builder = new ClipDataBuilderApi31(clip, 2);
      } else {
         ClipDataBuilderLegacy legacy = new ClipDataBuilderLegacy();
         builder = legacy;
         legacy.clip = clip;
         legacy.source = 2;
      }
      builder.setLinkUri(info.getLinkUri());
      builder.setExtras(extras);
      // A null return from performReceiveContent means no content was left over, which is reported
      // as true.
      return ContentReceiver.performReceiveContent(host, builder.build()) == null;
   }

   @Override
   public final void advanceCycle(CycleCallback callback) {
      // Kind 10 restarts the controller's animator from angle zero with a new animation; any other
      // kind steps a playback grid.
      switch (this.kind) {
         case 10: {
            MainController controller = ((HostHolder)this.target).controller;
            ProgressState progress = controller.animator;
            progress.angle = 0.0F;
            progress.invalidate();
            controller.animator.setAnimation(new AnimationConfig(0.25F, 0.0F, 360.0F, null, (byte)1));
            controller.animator.start(callback);
            break;
         }
         default: {
            PlaybackController playback = (PlaybackController)this.target;
            PlayerState player = playback.player;
            RepeatState state = (RepeatState)player;
            // The linear index is row * columns + column. At index 8, playback restarts from
            // position 0 and runs the cycle instead of stepping.
            if (state.row * state.columns + state.column == 8) {
               playback.setPosition(0);
               playback.runCycle(callback);
            } else {
               PlayerState currentPlayer = playback.player;
               RepeatState grid = (RepeatState)currentPlayer;
               int count = grid.count;
               if (count > 0) {
                  int row = grid.row;
                  byte columns = grid.columns;
                  int column = grid.column;
                  // Otherwise the grid moves to the next index, wrapping at count: with columns 3,
                  // row 1, column 2 and count 6, index 5 wraps to 0, giving row 0 and column 0.
                  int next = (row * columns + column + 1) % count;
                  if (next >= 0 && next < count) {
                     // columns is forced to at least 1 so the division and modulo below cannot
                     // divide by zero.
                     if (columns < 1) {
                        columns = 1;
                     }
                     int nextColumn = next % columns;
                     int nextRow = next / columns;
                     if (nextColumn != column || nextRow != row) {
                        grid.column = nextColumn;
                        grid.row = nextRow;
                     }
                  }
               }
               // onCycleEnd runs even when count is zero or negative and nothing moved.
               callback.onCycleEnd();
            }
         }
      }

   }

   @Override
   public final int matches(Object candidate) {
      // Returns 1 when the filter's name equals the item's name or its alias and the filter
      // accepts the item, otherwise 0; filter.name must not be null.
      NamedItem item = (NamedItem)this.target;
      ItemFilter filter = (ItemFilter)candidate;
      String name = filter.name;
      if (!name.equals(item.name) && !name.equals(ItemNames.aliasOf(item))) {
         return 0;
      }
      if (filter.accepts(item, false)) {
         return 1;
      }
      return 0;
   }

   @Override
   public final Object get() {
      return new GlideCallback((com.bumptech.glide.a)this.target);
   }

   @Override
   public final w35 applyWindowInsets(View view, w35 insets) {
      InsetsHolder holder = (InsetsHolder)this.target;
      ArrayList listeners = holder.listeners;
      InsetsAccessor accessor = insets.a;
      // Combines the insets of two type masks, for both current and stable insets, and compares
      // the results with the last pair stored on the holder.
      ShadowConfig systemInsets = ShadowConfig.combine(accessor.insetsFor(519), accessor.insetsFor(64));
      ShadowConfig stableInsets = ShadowConfig.combine(accessor.stableInsetsFor(519), accessor.stableInsetsFor(64));
      // Only a change in either pair updates the stored values and walks the listeners from last
      // to first; the insets are returned unchanged in every case.
      if (!systemInsets.equals(holder.lastInsets) || !stableInsets.equals(holder.lastStableInsets)) {
         holder.lastInsets = systemInsets;
         holder.lastStableInsets = stableInsets;

         for(int i = listeners.size() - 1; i >= 0; --i) {
            ArrayList callbacks = ((AnimatorHolder)listeners.get(i)).callbacks;
            int last = callbacks.size() - 1;
            if (last >= 0) {
               throw IndexOutOfBoundsFactory.create(last, callbacks);
            }
         }
      }

      return insets;
   }

   @Override
   public final void onCancel() {
      ((androidx.fragment.app.u)this.target).a();
   }

   @Override
   public final void onSuccess(Object value) {
      // Forwards the success value to target, cast according to kind; kinds 14 and 18 and any
      // unlisted kind all expect a SuccessCallback.
      switch (this.kind) {
         case 1:
            ((SuccessConsumer)this.target).invoke(value);
            break;
         case 8:
            TextMenuHandler handler = (TextMenuHandler)this.target;
            int state = MenuActivity.sessionState;
            handler.invoke(value);
            break;
         case 13:
            ((TaskSuccessHandler)this.target).invoke(value);
            break;
         case 14:
            ((SuccessCallback)this.target).invoke(value);
            break;
         case 15:
            ((SuccessAction)this.target).invoke(value);
            break;
         case 16:
            ((SuccessConsumer)this.target).invoke(value);
            break;
         case 17:
            ((CompletionHandler)this.target).invoke(value);
            break;
         case 18:
            ((SuccessCallback)this.target).invoke(value);
            break;
         default:
            ((SuccessCallback)this.target).invoke(value);
      }

   }

   @Override
   public final Object then(final Task task) {
      // When the fetch fails with a message containing FID_ALREADY_USED, the installations data
      // file is deleted and a new token fetch is returned. Any other outcome returns the task
      // unchanged.
      final EngineOptions options = (EngineOptions)this.target;
      if (!task.isSuccessful()) {
         Exception error = task.getException();
         if (error != null && !TextUtils.isEmpty(error.getMessage()) && error.getMessage().contains("FID_ALREADY_USED:")) {
            Log.w("FirebaseMessaging", "FID_ALREADY_USED Detected. Retrying with FID cache clearing!");
            ((FirebaseCache)(FirebaseHolder)options.installations).store.getDataFile().delete();
            return options.fetchToken();
         }
      }

      return task;
   }
}
