/*
 * Collects independent static helpers. The only shared mutable state is mainHandler, which
 * getMainHandler creates lazily under lock. mapAccessory is the one internal dependency: it
 * decodes accessory codes for getAccessoryPair and for the type normalization in mapAndDedupe.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.fido.zzgx;

import java.lang.reflect.InvocationTargetException;
import java.security.cert.Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public abstract class SdkUtils {
	public static volatile Handler mainHandler;
	public static final Object lock = new Object();
	public static final cm6 stubRegistry = new cm6();
	public static final ExtensionRegistryFull emptyRegistry = new ExtensionRegistryFull();

	public static TrackerEvent newTracker(Class clazz, String str, String str2) {
		TrackerEvent instance = new TrackerEvent(clazz, str, str2);
		ReflectionUtils.INSTANCE.getClass();
		return instance;
	}

	/**
	 * Reads the nested object at str and combines its r, g and b entries into an opaque color, so
	 * 255, 0, 0 gives red. A missing object or any exception gives null.
	 */
	public static final Integer parseColor(f82 jsonObject, String str) {
		try {
			f82 colorObject = dramerex.su1.a_4(jsonObject, str);
			if (colorObject != null) {
				return Color.rgb(
						colorObject.y("r").f(),
						colorObject.y("g").f(),
						colorObject.y("b").f()
				);
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public static final void checkParallelism(int i) {
		if (i >= 1) {
			return;
		}
		Logger2.fail(na5.concatInt(i, "Expected positive parallelism level, but got "));
	}

	/**
	 * Removes chunks from the head of the queue and joins them into exactly writer bytes, so the
	 * queue must hold enough bytes or remove throws. With chunks of 3 and 4 bytes and writer = 5,
	 * the first chunk fills a 5-byte array, i becomes 2, and two bytes of the second chunk land at
	 * offset 3. An empty queue gives an empty array.
	 */
	public static byte[] takeBytes(ArrayDeque arrayDeque, int writer) {
		if (arrayDeque.isEmpty()) {
			return new byte[0];
		}
		byte[] bArr = (byte[]) arrayDeque.remove();
		if (bArr.length == writer) {
			return bArr;
		}
		int length = bArr.length;
		byte[] copyOf = Arrays.copyOf(bArr, writer);
		int i = writer - length;
		while (i > 0) {
			byte[] bArr2 = (byte[]) arrayDeque.remove();
			int min = Math.min(i, bArr2.length);
			System.arraycopy(bArr2, 0, copyOf, writer - i, min);
			i -= min;
		}
		return copyOf;
	}

	/**
	 * Summarizes a finished TLS session as protocol, cipher suite, local certificates and wrapped
	 * peer certificates, with an unverified peer or null certificates giving an empty list. A null
	 * cipher suite or protocol goes to Logger2.failNull and yields null. A NULL_WITH_NULL_NULL
	 * suite, meaning none was negotiated, or protocol NONE logs a warning and yields null.
	 */
	public static er1 handshakeInfo(SSLSession sSLSession) {
		List certificateList;
		List list = EmptyLists.EMPTY;
		String cipherSuite = sSLSession.getCipherSuite();
		if (cipherSuite != null) {
			if (cipherSuite.equals(
					"TLS_NULL_WITH_NULL_NULL") ? false :
							!cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")
			) {
				n60 lookupSuite = n60.LOOKUP.forName(cipherSuite);
				String protocol = sSLSession.getProtocol();
				if (protocol != null) {
					if (!"NONE".equals(protocol)) {
						bk4 parse = ProtocolParser.parse(protocol);
						try {
							Certificate[] peerCertificates = sSLSession.getPeerCertificates();
							certificateList =
									peerCertificates != null ?
											CertificateList.of(
													Arrays.copyOf(
															peerCertificates, peerCertificates.length
													)
											) : list;
						} catch (SSLPeerUnverifiedException e) {
							certificateList = list;
						}
						Certificate[] localCertificates = sSLSession.getLocalCertificates();
						List of =
								localCertificates != null ?
										CertificateList.of(
												Arrays.copyOf(
														localCertificates, localCertificates.length
												)
										) : list;
						return new er1(parse, lookupSuite, of, new CertificateWrapper(certificateList, (byte) 1));
					}
					Log2.warn("tlsVersion == NONE");
					return null;
				}
				Logger2.failNull("tlsVersion == null");
				return null;
			}
			Log2.warn("cipherSuite == ".concat(cipherSuite));
			return null;
		}
		Logger2.failNull("cipherSuite == null");
		return null;
	}

	public static AnalyticsService getSdkService(Context context) {
		return (AnalyticsService) lp0.INSTANCE.getService(
				context, AnalyticsService.class
		);
	}

	/**
	 * Yields a pair of accessory numbers. When isQueSaveSubmissionEncoder is true, the two stored
	 * values are returned raw. Otherwise mapAccessory decodes the single code, and its number goes
	 * in the first slot for ACESSORY_1 or the second for ACESSORY_2, with 0 in the other. Code 6
	 * gives (3, 0), code 1 gives (0, 2), and code 0 (KICK) gives (0, 0).
	 */
	public static e73 getAccessoryPair(LessonItem lessonItem) {
		e73 mapAccessory;
		if (lessonItem.isQueSaveSubmissionEncoder()) {
			return new e73(
					lessonItem.getAccessory(),
					lessonItem.getAccessory2()
			);
		}
		int accessory = lessonItem.getAccessory();
		mapAccessory = mapAccessory(accessory);
		AccessoryType accessoryType = (AccessoryType) mapAccessory.a;
		int intValue = ((Number) mapAccessory.b).intValue();
		Integer valueOf =
				accessoryType == AccessoryType.ACESSORY_1 ?
						Integer.valueOf(intValue) :
						Integer.valueOf(0);
		Integer num =
				accessoryType != AccessoryType.ACESSORY_2 ?
						Integer.valueOf(0) :
						Integer.valueOf(intValue);
		return new e73(valueOf, num);
	}

	/**
	 * Hands a FetchTask carrying session, str, onError, the pending result and the request to
	 * executor. request.payload holds FetchResolver.class until execute returns normally, then
	 * errorType. If execute throws, the request's callback gets the exception. A new InitLock is
	 * returned either way.
	 */
	public static final InitLock fetchAsync(
			Session session, String str, Executor executor, tl1 onError
	) {
		ErrorType errorType = ErrorType.DEFAULT;
		dz2 pendingResult = new dz2(InitLock.DEFAULT_STATE);
		Request request = new Request();
		request.counter = new Counter();
		RequestCallback callback = request.callback = new RequestCallback(request);
		request.payload = FetchResolver.class;
		try {
			executor
					.execute(
							new FetchTask(
									session,
									str,
									onError,
									pendingResult,
									request,
									(byte) 7
							)
					);
			request.payload =
					errorType;
		} catch (Exception e) {
			callback.onFailure(e);
		}
		return new InitLock((byte) 3);
	}

	/**
	 * Resumes continuation with the slot's outcome: a failure is wrapped in Failure, and any other
	 * value is unwrapped first. With z false, the continuation is resumed directly. With z true,
	 * it must be a uw0, and its delegate is resumed in the delegate's context with the thread
	 * context switched using the uw0's state.
	 */
	public static final void resumeContinuation(
			ResultSlot resultSlot,
			Continuation2 continuation,
			boolean z
	) {
		Object takeValue = resultSlot.takeValue();
		Throwable failure = resultSlot.getFailure(takeValue);
		Object obj =
				failure != null ?
						new Failure(failure) :
						resultSlot.unwrap(takeValue);
		if (z) {
			continuation.getClass();
			uw0 continuationImpl = (uw0) continuation;
			Continuation2 continuation2 = continuationImpl.delegate;
			Object state = continuationImpl.state;
			sg0 context = continuation2.getContext();
			Object updateThreadContext = ThreadContext.updateThreadContext(context, state);
			ThreadContextState updateUndispatched =
					updateThreadContext !=
							ThreadContext.UNDEFINED ?
							ThreadContextUtils.updateUndispatched(
									continuation2,
									context,
									updateThreadContext
							) :
							null;
			// On both the normal and the throwing path, the thread context is restored here only
			// when there is no undispatched tracker or the tracker reports undispatched; otherwise
			// this method does not restore it.
			try {
				continuation2.resumeWith(obj);
			} catch (Throwable th) {
				if (updateUndispatched != null && !updateUndispatched.isUndispatched()) {
					throw th;
				}
				ThreadContext.restore(context, updateThreadContext);
				throw th;
			}
			if (updateUndispatched != null && !updateUndispatched.isUndispatched()) {
				return;
			}
			ThreadContext.restore(context, updateThreadContext);
			return;
		}
		continuation.resumeWith(obj);
	}

	/**
	 * Copies each TimeEntry with its type code normalized, keeping only the first entry for each
	 * (timestamp, score, type) key in input order. A getScore or getType that throws counts as 0.0
	 * or 0. i is used only to decode type 14 through mapAccessory.
	 */
	public static ArrayList mapAndDedupe(int i, List list) {
		list.getClass();
		ArrayList arrayList = new ArrayList();
		Set linkedHashSet = new LinkedHashSet();
		for (Object obj : list) {
			TimeEntry timeEntry = (TimeEntry) obj;
			double d = 0.0;
			try {
				d = timeEntry.getScore();
			} catch (Exception e) {
			}
			int i2 = 0;
			try {
				i2 = timeEntry.getType();
			} catch (Exception e2) {
			}
			// Normalizes the raw type code; unknown codes become 0.
			switch (i2) {
				// Codes 0 to 3 and 15 pass through, 4 to 12 drop by one (7 becomes 6), and 13
				// becomes 14.
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					i2 = 3;
					break;
				case 5:
					i2 = 4;
					break;
				case 6:
					i2 = 5;
					break;
				case 7:
					i2 = 6;
					break;
				case 8:
					i2 = 7;
					break;
				case 9:
					i2 = 8;
					break;
				case 10:
					i2 = 9;
					break;
				case 11:
					i2 = 10;
					break;
				case 12:
					i2 = 11;
					break;
				case 13:
					i2 = 14;
					break;
				case 14:
					i2 = ((AccessoryType) mapAccessory(i).a).value;
					break;
				case 15:
					break;
				default:
					i2 = 0;
					break;
			}
			Long timestamp = timeEntry.getTimestamp();
			Double dedupeScore = d;
			// The score joins the key only for entries without a timestamp, so two entries with
			// timestamp 100 and type 3 collapse even when their scores differ.
			if (timestamp != null) {
				dedupeScore = null;
			}
			if (linkedHashSet.add(
					new DedupeKey(timestamp, dedupeScore, i2)
			)) {
				arrayList.add(
						new TimeEntry(
								d,
								i2,
								timeEntry.getLabel(),
								timestamp,
								timeEntry.getSource(),
								timeEntry.getUnit(),
								timeEntry.getExtra(),
								timeEntry.getCount(),
								timeEntry.getId()
						)
				);
			}
		}
		return arrayList;
	}

	/**
	 * Decodes an accessory code into (AccessoryType, number). 0 is KICK; 1, 2, 4 and 5 are
	 * ACESSORY_2 with 2, 0, 3 and 1; 3 and 8 are ACESSORY_1 with 0; 6 and 7 are ACESSORY_1 with 3
	 * and 4. Any other code, negatives included, is NONE with 0.
	 */
	public static e73 mapAccessory(int i) {
		if (i == 0) {
			return new e73(AccessoryType.KICK, 0);
		}
		AccessoryType accessoryType = AccessoryType.ACESSORY_2;
		if (i == 1) {
			return new e73(accessoryType, 2);
		}
		if (i == 2) {
			return new e73(accessoryType, 0);
		}
		AccessoryType accessoryType2 = AccessoryType.ACESSORY_1;
		if (i == 3 ||
				i == 8
		) {
			return new e73(accessoryType2, 0);
		}
		if (i == 4) {
			return new e73(accessoryType, 3);
		}
		if (i == 5) {
			return new e73(accessoryType, 1);
		}
		if (i == 6) {
			return new e73(accessoryType2, 3);
		}
		if (i == 7) {
			return new e73(accessoryType2, 4);
		}
		return new e73(AccessoryType.NONE, 0);
	}

	/**
	 * Double-checked lazy creation: the lock ensures that only one Handler is made, even when
	 * several threads see null at once.
	 */
	public static Handler getMainHandler() {
		if (mainHandler == null) {
			Looper mainLooper = Looper.getMainLooper();
			synchronized (lock) {
				if (mainHandler == null) {
					mainHandler = new Handler(mainLooper);
				} else if (mainHandler.getLooper() != mainLooper) {
					throw new RuntimeException(
							new StringBuilder("UI thread looper is already set to ").append(
											mainHandler.getLooper()
									).append(" (Main thread looper is ").append(Looper.getMainLooper())
									.append("), cannot set to new looper ").append(mainLooper)
									.toString()
					);
				}
			}
		}
		return mainHandler;
	}

	/**
	 * Renders bytes as a C-style escaped string. Double quote, apostrophe and backslash get a
	 * backslash, 7 to 13 get letter escapes such as \n and \t, printable ASCII from 32 to 126 is
	 * copied, and every other byte becomes a three-digit octal escape.
	 */
	public static String escapeBytes(zzgx zzgxVar) {
		StringBuilder sb = new StringBuilder(zzgxVar.g());
		for (int i = 0; i < zzgxVar.g(); i++) {
			byte d = zzgxVar.d(i);
			if (d != 34) {
				if (d != 39) {
					if (d != 92) {
						switch (d) {
							case 7:
								sb.append("\\a");
								break;
							case 8:
								sb.append("\\b");
								break;
							case 9:
								sb.append("\\t");
								break;
							case 10:
								sb.append("\\n");
								break;
							case 11:
								sb.append("\\v");
								break;
							case 12:
								sb.append("\\f");
								break;
							case 13:
								sb.append("\\r");
								break;
							default:
								if (d >= 32 && d <= 126) {
									sb.append((char) d);
									break;
								} else {
									sb.append('\\');
									// The digits come from masked shifts of the sign-extended
									// byte, so a negative byte still prints its unsigned octal: -1
									// gives \377 and 27 gives \033.
									sb.append((char) ((d >>> 6 & 3) + 48));
									sb.append((char) (((d >>> 3) & 7) + 48));
									sb.append((char) ((d & 7) + 48));
									break;
								}
						}
					} else {
						sb.append("\\\\");
					}
				} else {
					sb.append("\\'");
				}
			} else {
				sb.append("\\\"");
			}
		}
		return sb.toString();
	}

	/**
	 * Instantiates a generated loader class by name through this class's loader and passes it to
	 * Registrar.register. Reflective failures there become IllegalStateException. If the class is
	 * missing, it collects candidates instead and returns null for none, the single one, or
	 * several merged by ku6's static combine(Collection), whose reflection failures are reported
	 * and yield null.
	 */
	public static ku6 loadExtensionRegistry() {
		String name;
		ClassLoader classLoader = SdkUtils.class.getClassLoader();
		if (ku6.class.equals(ku6.class)) {
			name = "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader";
		} else {
			if (!ku6.class.getPackage().equals(SdkUtils.class.getPackage())) {
				Checks.fail(ku6.class.getName());
				return null;
			}
			name =
					new StringBuilder(ku6.class.getPackage().getName()).append(
							".BlazeGenerated"
					).append(ku6.class.getSimpleName()).append("Loader")
							.toString();
		}
		try {
			Registrar.register(
					Class.forName(
							name, true, classLoader
					).getConstructor().newInstance()
			);
			throw null;
		} catch (ClassNotFoundException e) {
			Iterator it;
			try {
				it = Arrays.asList(new SdkUtils[0]).iterator();
			} catch (Throwable e2) {
				throw new ServiceConfigurationError(e2.getMessage(), e2);
			}
			ArrayList arrayList = new ArrayList();
			while (it.hasNext()) {
				try {
					if (it.next() != null) {
						throw new ClassCastException();
					}
				} catch (ServiceConfigurationError e3) {
					Logger.getLogger(RegistryLoader.class.getName()).logp(
							Level.SEVERE,
							"com.google.protobuf.GeneratedExtensionRegistryLoader",
							"load",
							"Unable to load ".concat(ku6.class.getSimpleName()),
							e3
					);
					continue;
				}
				throw null;
			}
			if (arrayList.size() == 1) {
				return (ku6) arrayList.get(0);
			}
			if (arrayList.size() == 0) {
				return null;
			}
			try {
				return (ku6)
						ku6.class.getMethod(
										"combine",
										new Class[]{
												Collection.class
										}
								)
								.invoke(
										null, arrayList
								);
			} catch (NoSuchMethodException e4) {
				Errors.report(e4);
				return null;
			} catch (IllegalAccessException e4) {
				Errors.report(e4);
				return null;
			} catch (InvocationTargetException e4) {
				Errors.report(e4);
				return null;
			}
		} catch (NoSuchMethodException e5) {
			throw new IllegalStateException(e5);
		} catch (InstantiationException e6) {
			throw new IllegalStateException(e6);
		} catch (IllegalAccessException e7) {
			throw new IllegalStateException(e7);
		} catch (InvocationTargetException e8) {
			throw new IllegalStateException(e8);
		}
	}
}
