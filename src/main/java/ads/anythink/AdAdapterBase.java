/*
 * Declares the contract for native, banner and native-express ad sources: each load takes a
 * placement id, a count, a context and a LoadListener, and reports back through that listener.
 * Native and native-express loads return a Disposable the caller can dispose for the pending
 * request, while a banner load returns nothing.
 */
package ads.anythink;

import android.content.Context;
import android.view.View;
import io.reactivex.disposables.Disposable;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;

/**
 * The native and banner source. Java, so that adapters may override with nullable or non-null parameters alike.
 */
public abstract class AdAdapterBase {
    protected final AdSdk sdk;

    protected AdAdapterBase(AdSdk sdk) {
        this.sdk = sdk;
    }

    public abstract Disposable loadNative(String posId, int count, Context context, LoadListener listener);

    public abstract void loadBanner(String posId, int count, Context context, LoadListener listener);

    public abstract Disposable loadNativeExpress(String posId, int count, Context context, ATNativeAdView container,
            LoadListener listener);

    public interface LoadListener {
        void onLoaded(ATNative loader);

        /**
         * Width and height are boxed Float values, so an implementation may pass null for either
         * of them.
         */
        void onRendered(View view, Float width, Float height);

        void onClose();

        void onError(String message, int code);
    }
}
