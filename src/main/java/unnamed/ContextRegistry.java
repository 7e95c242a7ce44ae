/*
 * One context-holding object that serves many factory and listener interfaces, with a kind byte
 * that picks the branch in createModelLoader. No other method reads kind. They build the app's
 * dependency component, choose a codec renderer factory by API level, start a one-thread
 * initializer executor, return the connectivity service, fill price views and post price updates
 * or ad-click work. The byte-only constructor leaves the context null, and buildComponent then
 * throws IllegalStateException unless the context has been assigned first.
 */
package unnamed;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.icu.text.NumberFormat;
import android.icu.util.Currency;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.playcore_hsdp.zzg;
import com.google.android.play.core.hsdp.service.HsdpDeepLinkServiceFactory;
import com.ralvaria.kolb_general.premiumversion.PremiumVersionActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ContextRegistry
implements ServiceFactory,
Listener,
Resolver,
DecoderProvider,
ModelLoaderFactory,
ContextSupplier,
AsyncLoader,
zzg {

    /**
     * Not final: it stays null after the byte-only constructor and can be assigned afterwards,
     * which buildComponent checks for.
     */
    public Context context;
    /**
     * Selects the createModelLoader branch; the service constructor sets 17 and the context-only
     * constructor sets 7, and both of those fall to the default branch.
     */
    public final byte kind;

    /**
     * Keeps the service's application context rather than the service itself.
     */
    public ContextRegistry(Service service) {
        this.kind = 17;
        Context applicationContext = service.getApplicationContext();
        Preconditions.h(applicationContext);
        this.context = applicationContext;
    }

    @Override
    public final void onMessage(String string) {
        // The only effect is a NullPointerException when the message is null.
        string.getClass();
    }

    @Override
    public final void initializeAsync(LoaderCallback callback) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory("EmojiCompatInitializer", (byte)0);
        LinkedBlockingDeque<Runnable> linkedBlockingDeque = new LinkedBlockingDeque<Runnable>();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        long keepAlive = 15;
        // Zero core threads, at most one, a 15-second keep-alive and core timeout allowed: the
        // lone worker exits when idle, and the unbounded deque queues further tasks instead of
        // starting more threads.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, keepAlive, timeUnit, linkedBlockingDeque, namedThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The executor itself is handed to the runnable along with the callback.
        InitRunnable initRunnable = new InitRunnable(this, callback, threadPoolExecutor, (byte)14);
        threadPoolExecutor.execute(initRunnable);
    }

    @Override
    public final Object get() {
        // Looks up the connectivity service from the stored context on every call.
        return (ConnectivityManager)this.context.getSystemService("connectivity");
    }

    @Override
    public final Renderer createRenderer(RendererContext rendererContext) throws IOException {
        // The async adapter is used on API 31 and above always, on API 28 to 30 only when the
        // device reports the named system feature, and never below 23. For example, API 29 without
        // the feature takes the ByteArrayPool path.
        int sdkInt = Util.SDK_INT;
        if (sdkInt >= 23) {
            boolean useAsync;
            if (sdkInt >= 31) {
                useAsync = true;
            } else {
                Context context = this.context;
                useAsync = sdkInt >= 28 && context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen");
            }
            if (useAsync) {
                int trackType = MediaTypes.getTrackType(rendererContext.format.mimeType);
                Logs.info("DMCodecAdapterFactory",
                        "Creating an asynchronous MediaCodec adapter for track type ".concat(Util.getTrackTypeString(trackType)));
                return new AsyncMediaCodecFactory(trackType).createRenderer(rendererContext);
            }
        }
        // Fallback for API levels below 23, or when the async check fails on 23 to 30.
        ByteArrayPool byteArrayPool = new ByteArrayPool((byte)19);
        return byteArrayPool.createRenderer(rendererContext);
    }

    @Override
    public final ViewModelBase createViewModel(Class clazz) {
        // Accepts ViewModelImpl or any class it is assignable to; anything else is reported as
        // unknown.
        if (clazz.isAssignableFrom(ViewModelImpl.class)) {
            ViewModelImpl viewModel = new ViewModelImpl();
            new LazyHolder(CoroutineDispatchers.DEFAULT);
            new Holder();
            return viewModel;
        }
        // Unknown classes are reported through fail, and null is returned if that call comes back.
        ErrorLogger2.fail("Unknown ViewModel class");
        return null;
    }

    /**
     * Wires the component graph from the stored context, reusing one storeProvider in several
     * slots of the injector, the OboeManager and the factory map; the context must be set before
     * this is called.
     */
    public final AppComponent buildComponent() {
        Context context = this.context;
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        AppComponent appComponent = new AppComponent();
        appComponent.moduleProvider = Providers.cached(ContextModule.INSTANCE);
        ApplicationContextProvider applicationContextProvider = new ApplicationContextProvider(context, (byte)4);
        appComponent.contextProvider = applicationContextProvider;
        ProviderFactory providerFactory = new ProviderFactory(applicationContextProvider, (byte)0);
        appComponent.compositeProvider = Providers.cached(new CompositeFactory(applicationContextProvider, providerFactory, false, (byte)7));
        ApplicationContextProvider contextProvider = appComponent.contextProvider;
        // factoryProvider must be assigned before storeProvider is built, since that step reads it
        // back from the component.
        appComponent.factoryProvider = new ProviderFactory(contextProvider, (byte)2);
        Provider cachedFactoryProvider = Providers.cached(new ProviderFactory(contextProvider, (byte)1));
        ProviderFactory factoryProvider = appComponent.factoryProvider;
        Provider storeProvider = Providers.cached(new CompositeFactory(factoryProvider, cachedFactoryProvider, false, (byte)13));
        appComponent.storeProvider = storeProvider;
        TimeSource timeSource = new TimeSource((byte)18);
        ApplicationContextProvider componentContextProvider = appComponent.contextProvider;
        RepositoryFactory repositoryFactory = new RepositoryFactory(componentContextProvider, storeProvider, timeSource, (byte)21);
        Provider moduleProvider = appComponent.moduleProvider;
        Provider compositeProvider = appComponent.compositeProvider;
        Injector injector = new Injector(moduleProvider, compositeProvider, repositoryFactory, storeProvider, storeProvider, (byte)4);
        OboeManager oboeManager = new OboeManager();
        oboeManager.contextProvider = componentContextProvider;
        oboeManager.compositeProvider = compositeProvider;
        oboeManager.storeProvider = storeProvider;
        oboeManager.repositoryFactory = repositoryFactory;
        oboeManager.moduleProvider = moduleProvider;
        oboeManager.guardProvider = storeProvider;
        oboeManager.metricsProvider = storeProvider;
        ViewModelFactoryMap viewModelFactoryMap = new ViewModelFactoryMap(moduleProvider, storeProvider, repositoryFactory, storeProvider);
        appComponent.rootProvider = Providers.cached(new ViewModelFactory(injector, oboeManager, viewModelFactoryMap, (byte)1));
        return appComponent;
    }

    /**
     * Fills each non-null view: the label view gets a string resource, the title view the title,
     * the discount view a percentage, and the price view the formatted price followed by "/" and a
     * period string.
     */
    public final void updatePriceViews(String title, long priceMicros, TextView priceView, TextView titleView, TextView labelView, TextView discountView, Long originalPriceMicros) {
        Context context = this.context;
        Float zero = 0.0F;
        context.getString(2131952435);
        String label = context.getResources().getString(2131952436);
        label.getClass();
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
        numberFormat.setCurrency(Currency.getInstance(PremiumVersionActivity.currencyCode));
        // Micros become currency units before formatting in the currency set from
        // PremiumVersionActivity.currencyCode; for example, 4,990,000 becomes 4.99.
        String price = numberFormat.format(Float.valueOf(priceMicros / 1E06F));
        price.getClass();
        numberFormat.format(zero).getClass();
        if (labelView != null) {
            labelView.setText(label);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (discountView != null && originalPriceMicros != null) {
            // The discount is (original - price) / original * 100, truncated to an int. For
            // example, an original of 10,000,000 and a price of 7,500,000 micros give 10.0 and
            // 7.5, so the view shows 25% OFF.
            discountView.setText((int) ((originalPriceMicros.longValue() / 1E06F - priceMicros / 1E06F) / (originalPriceMicros.longValue() / 1E06F) * 100.0F) + "% OFF");
        }
        if (priceView != null) {
            String period = context.getString(2131952435);
            priceView.setText(new StringBuilder(price).append("/").append(period).toString());
        }
    }

    /**
     * Throws on a null price string on the calling thread, then gives every value to a runnable
     * that the main looper runs later.
     */
    public final void postPriceUpdate(String price, long priceMicros, String originalPrice, long originalPriceMicros, Integer option, PriceCallback callback, PriceCallback secondCallback) {
        price.getClass();
        originalPrice.getClass();
        Handler handler = new Handler(Looper.getMainLooper());
        PriceUpdateRunnable priceUpdateRunnable = new PriceUpdateRunnable(this, option, price, priceMicros, originalPrice, originalPriceMicros, callback, secondCallback);
        handler.post(priceUpdateRunnable);
    }

    @Override
    public final void onAdClicked() {
        // Starts the ad-click work with the stored context on the default coroutine scope.
        AdClickedTask adClickedTask = new AdClickedTask(this.context, null, (byte)1);
        CoroutineUtils.launch(CoroutineScopes.DEFAULT, null, null, adClickedTask, 3);
    }

    @Override
    public final ModelLoader createModelLoader(LongArrayTable table) {
        // Kind 12 builds an Integer-to-AssetFileDescriptor loader from the table. Kinds 11, 10 and
        // 9 build stream loader factories with variants 2, 1 and 0. Kinds 4, 5 and 6 pass this
        // object as the loader source. Every other kind, including 7 and 17, builds an
        // Integer-to-InputStream loader from the table.
        byte kind = this.kind;
        switch (kind) {
            default: {
                return new ModelLoaderImpl(this.context, table.build(Integer.class, InputStream.class));
            }
            case 12: {
                return new ModelLoaderImpl(this.context, table.build(Integer.class, AssetFileDescriptor.class));
            }
            case 11: {
                return new StreamLoaderFactory(this.context, (byte)2);
            }
            case 10: {
                return new StreamLoaderFactory(this.context, (byte)1);
            }
            case 9: {
                return new StreamLoaderFactory(this.context, (byte)0);
            }
            case 6: {
                return new ModelLoaderImpl(this.context, this);
            }
            case 5: {
                return new ModelLoaderImpl(this.context, this);
            }
            case 4: 
        }
        return new ModelLoaderImpl(this.context, this);
    }

    @Override
    public final Object zza() {
        // Delegates to the deep-link service factory with the stored context.
        return HsdpDeepLinkServiceFactory._lambda$createInternal$1(this.context);
    }

    public ContextRegistry(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Context stays null, so buildComponent throws unless the context is assigned first.
     */
    public ContextRegistry(byte kind) {
        this.kind = kind;
    }

    public ContextRegistry(Context context) {
        this.kind = 7;
        // Keeps only the application context and sets kind 7.
        context = context.getApplicationContext();
        this.context = context;
    }
}
