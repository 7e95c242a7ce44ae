/*
 * Supplies one object per byte type code, so a single class can serve as many InstanceProvider
 * entries. Each get call switches on the code fixed at construction. Some codes return constants
 * from SharedValues, most build a fresh component, a few return plain numbers or strings, and one
 * also writes a static flag. Codes without a case fall to the default, which builds a WeakRefs
 * holder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import dramerex.CacheIndex;
import dramerex.LoadCoordinator;
import dramerex.MethodSpec;
import dramerex.ModeConfig;
import dramerex.ObserverSet;
import dramerex.PayloadParser;
import dramerex.RenderCoordinator;
import dramerex.RequestSettings;
import dramerex.SessionState;
import dramerex.SharedValues;
import dramerex.StateStore;
import dramerex.TaskQueue;
import dramerex.ValidationRules;
import dramerex.WeakRefs;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SdkComponentFactory implements InstanceProvider {

    /**
     * Type code from 0 to 28 that decides what get produces. Any other value, including negative
     * bytes, reaches the default branch.
     */
    public final byte type;

    public SdkComponentFactory(byte type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so each call of a constructor case returns a new object. Cases 0
        // and 5 return whatever SharedValues.FIRST and SECOND hold.
        switch (type) {
            case 0:
                return SharedValues.FIRST;
            case 1:
                return new RequestSettings();
            case 2:
                return new SessionState();
            case 3:
                return new TimingSource();
            case 4:
                return new EventSink();
            case 5:
                return SharedValues.SECOND;
            case 6:
                return new ContextSource();
            case 7:
                return new DataCodec();
            case 8:
                return new FileStore();
            case 9:
                return new EventReporter();
            case 10:
                return new LoadCoordinator();
            case 11:
                return new RenderCoordinator();
            case 12:
                return ComponentDefaults.create();
            case 13:
                return new CacheIndex();
            case 14:
                return new HandlerSource();
            case 15:
                return new ValidationRules();
            case 16:
                return new TaskQueue();
            case 17:
                return new PayloadParser();
            case 18:
                return new StateStore();
            case 19:
                // Case 19 returns a boxed Integer and case 22 returns a String, so callers must
                // cast get's Object result to the type their code expects.
                return 300000000;
            case 20:
                // Returns a ProviderGroup built with code 16, not an instance from this switch.
                return new ProviderGroup((byte) 16);
            case 21:
                return new DispatchQueue();
            case 22:
                return "1.7.0";
            // Sets mode to 1 on the new config and copies it into the static SdkFlags.mode, so
            // every call of this case overwrites that global before returning.
            case 23: {
                ModeConfig config = new ModeConfig();
                config.mode = 1;
                SdkFlags.mode = config.mode;
                return config;
            }
            case 24:
                return new ServiceRegistry();
            case 25:
                return new ObserverSet();
            // Builds the method spec list afresh on each call. Every spec pairs two encoded
            // strings with the parameter classes it takes, from none up to three.
            case 26: {
                MethodSpec spec1 = new MethodSpec("yaCqOBzD/QfCPZ4cVoAPXmmfjIFZ9QBfQgz5x9wfROf8ZVhUquQX5gWkzuzE5i1s",
                        "am3ntR0tW+H96qDrjcbl9j2bMgKnDAbVTWdJAepWGFE=", Context.class);
                MethodSpec spec2 = new MethodSpec("sXp+LlTyn72U6Vvv9k79Ykman5qSd7qJy20fTJUxadYhJbB9dk5lph/J4hFFBUwa",
                        "Q+u68xHcsj8OAgZjbQ2Ud4Cb/45EVBElq1wq3sVXjEg=");
                MethodSpec spec3 = new MethodSpec("R+BUA1uj6TYCTwEM/wAf/v6cFdBFeJOERuikWVflzieShVrJrjLPknjoziRV0bpP",
                        "5JTvX8tqOR5HZIGqdmNUDsNlKYM/2I+MQuY8D0a2J1Y=", NetworkCapabilities.class, Long.class,
                        Long.class);
                MethodSpec spec4 = new MethodSpec("OLSFYj0oFKrpHVSGoX7ZuWDGqU6wE2uJA+zQ96eGPPvdEtDd4igZD5zZ3NkMh+Xp",
                        "+Y/6dh19Qaw+ERagSIk9c6pvGRXDxLjkVKzzlkicLns=", String.class);
                MethodSpec spec5 = new MethodSpec("nLkvBG/cR3jfHsBGLvHiRdh5pB57roGsGJDadwAV5VIf35DAhG9EU45PlJryKH0s",
                        "I4SzNpNMjCaomMXjc2+cMGZ1c7m/PXpnbqtiFgAWwHo=", View.class, Activity.class);
                MethodSpec spec6 = new MethodSpec("5PvYxKVjMEDP2lItkyVpWrwwAo0B+h70mS1iUHA6CnWpIQj05ug7VM5vQzWtPx04",
                        "r5o+/9pivfkW97KeIG3X0G2YoAug6pMTOfTiDQBEOGk=", DisplayMetrics.class, View.class);
                // These ten specs follow the six single specs. spec7 to spec12 are created out of
                // order but stored at indexes 4 to 9 in sequence. The final order is spec1 to
                // spec6, then specs[0] to specs[3], then spec7 to spec12.
                MethodSpec[] specs = new MethodSpec[10];
                specs[0] = new MethodSpec("orIiqs3uLAnCZwSaDaJmdXNJjP0JcjdfBRDvePODs4rWItIfctJQm5xZXCCco1r0",
                        "MKbz17f4HcYvpoJV2NWLGCgpDSBaCl0MmRDrSovbDBS=", Long[].class, Integer.class);
                specs[1] = new MethodSpec("CHdEsLvWjVFXZCTO/alEcV0YdsZylM1Em9vHUz7V2hWuXxpVut3nI6QJXaVcwjG9",
                        "LIEayuzXGTwbKxhofVEtttLjBQT+Hy2qzRZTo9qPKIk=");
                specs[2] = new MethodSpec("3oCVGlGnhYHsEv5UPJ1suswlNyVvHbYcbt9CP0b17/HTBPv96GyMCQtui0jDY/jr",
                        "CEiayEeRePllnc2GpMjbR1FKRfMunA5UcN10kVbwU8Q=", Context.class, Integer.class);
                specs[3] = new MethodSpec("QFM4ibg1YdVDyKGdAdzYcNIqp/I3LPwEQ1+vJIW3xg+ZG7rYkeT/uK+9As3jgKAx",
                        "T3Cs9YdhZIMcE7bgoIeUrdDb1N5xqI6jWT0MFmkbqUI=", Integer.class, Context.class, Boolean.class);
                MethodSpec spec7 = new MethodSpec("c9hW1aaQNHXGAwwfEH7BjhE6v6D0pYSPUriaKFxg51RWwcy6baGOEuENbZEdNsWb",
                        "sNpB3C4eQ25mU1bqmxRpJlqSCWb+Zi0X4tT82lDq/UE=", Context.class);
                MethodSpec spec8 = new MethodSpec("H9R7RXSB1a6LD3T7m53OSOStix4CA7ZzZyT7eLlbRgs5N1fifWeLRHBZ8eJr+/4O",
                        "R+7BZZzrTOqwBYF+H5Rs3a49rYNLNrfJTcUaLzSOUEo=", Context.class);
                MethodSpec spec9 = new MethodSpec("zioZ0Kd2uY/bX1HvPkD353XF/hTVlwpcwS44LUSTkkThlJx/gUZPSgJXANIMNkUN",
                        "+lfN5GSCE5kUzZfTKVmZA47invF+mr3R0xBaHVq8xVc=", MotionEvent.class, DisplayMetrics.class);
                specs[4] = spec7;
                MethodSpec spec10 = new MethodSpec("ptq2c4mD7gCy7MSZ390N9WTmYmDy7z5ov6l+5w7nic9HaSsTlYBbwe4a3zn2t1en",
                        "yrya8A7L5/m2ZRjTz+tO1F6VJ2vClxQ05xEHLjknjus=", MotionEvent.class, DisplayMetrics.class);
                MethodSpec spec11 = new MethodSpec("VJ6yL0zFLGG+PZSLvrtZ7Z+ncjBX1+Unqo0rDLW6k8V24DhNnnd8O1DZ5IzMSlBd",
                        "aBMDywschiGsKbaWOJoAZvYO6qFEmwmK8fcqymHa+04=", List.class);
                MethodSpec spec12 = new MethodSpec("V6Dvm0+AiddqTchaXhSP9RyKQJ9+P7hklX+gCdro/FqGx/Zbh6zMbkf8ZeMZwV0+",
                        "uyO5ZBh5nVkXT/tP3NK5FxWCXz9gdjJlPp4hzM1Lp/E=", InputEvent.class, Context.class);
                specs[5] = spec8;
                specs[6] = spec9;
                specs[7] = spec10;
                specs[8] = spec11;
                specs[9] = spec12;
                FixedList specList = FixedList.of(spec1, spec2, spec3, spec4, spec5, spec6, specs);
                Checks.checkNotNull(specList);
                return specList;
            }
            case 27: {
                // Build.FINGERPRINT is read on each call and passed through checkNotNull before it
                // is returned.
                String fingerprint = Build.FINGERPRINT;
                Checks.checkNotNull(fingerprint);
                return fingerprint;
            }
            case 28:
                return 1;
            default: {
                // Default holder: all four weak references start empty, so their get returns null
                // until a field is replaced, while the fields themselves start non-null.
                WeakRefs refs = new WeakRefs();
                refs.first = new WeakReference<>(null);
                refs.second = new WeakReference<>(null);
                refs.third = new WeakReference<>(null);
                refs.fourth = new WeakReference<>(null);
                return refs;
            }
        }
    }
}
