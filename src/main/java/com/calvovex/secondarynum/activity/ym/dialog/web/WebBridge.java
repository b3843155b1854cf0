/*
 * Implements ActionContext by routing page actions for one page's data to a WebProxy, to
 * background tasks and to new screens. On the main thread, web view operations run directly.
 * Elsewhere they are posted as small Runnables that read this bridge's fields only when they run.
 * New pages open either as a BrowserActivity or as a dialog through DialogRunnable, and the dialog
 * route needs an Activity. Apart from the constructor and simple getters, methods catch everything
 * and report through ResultCode rather than throwing.
 */
package com.calvovex.secondarynum.activity.ym.dialog.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvovex.secondarynum.activity.ym.BrowserActivity;
import com.calvovex.secondarynum.activity.ym.cache.ActionContext;
import com.calvovex.secondarynum.activity.ym.cache.Callback2;
import com.calvovex.secondarynum.activity.ym.cache.ContentRequest;
import com.calvovex.secondarynum.activity.ym.cache.IntRange;
import com.calvovex.secondarynum.activity.ym.cache.MessageList;
import com.calvovex.secondarynum.activity.ym.cache.RatioLimit;
import com.calvovex.secondarynum.activity.ym.cache.RedirectRequest;
import com.calvovex.secondarynum.activity.ym.cache.ResultCode;
import com.calvovex.secondarynum.activity.ym.cache.ShowRequest;
import com.calvovex.secondarynum.activity.ym.core.web.proxy.WebProxy;
import com.calvovex.secondarynum.activity.ym.dialog.DialogRunnable;
import com.calvovex.secondarynum.activity.ym.dialog.content.ContentReader;
import com.calvovex.secondarynum.activity.ym.dialog.exec.task.BatchHandler;
import com.calvovex.secondarynum.activity.ym.dialog.exec.task.DownloadThread;
import com.calvovex.secondarynum.activity.ym.util.thread.BackgroundExecutor;

import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 页面与协议之间端桥梁
 */
public class WebBridge implements ActionContext {

    /**
     * Set only when the constructor receives an Activity; without it openInWindow fails, and
     * openActivity launches from the application context instead.
     */
    protected Activity activity;

    /**
     * Always the application context, even when an Activity was passed.
     */
    protected Context context;

    /**
     * Replaceable through setWebProxy; posted tasks read it when they run, so a swap before they
     * run changes which proxy they use.
     */
    protected WebProxy webProxy;

    /**
     * The current page; may be null, in which case page sizes read as 0 and loadPage returns
     * Exception.
     */
    protected IntRange pageData;

    public WebBridge(Context context, WebProxy webProxy, IntRange pageData) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        // A null context throws here, because the constructor catches nothing.
        this.context = context.getApplicationContext();
        this.webProxy = webProxy;
        this.pageData = pageData;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public ResultCode setVisibility(final int type) {
        try {
            // Returns Success only when the proxy reports true; both false and an exception map to
            // Exception.
            if (this.webProxy.proxySetVisibility(type)) {
                return ResultCode.Success;
            }
        } catch (Throwable e) {
        }
        return ResultCode.Exception;
    }

    @Override
    public ResultCode startDownload(int downloadType, final ContentRequest request) {
        try {
            // Success means the thread started, not that the download finished; its outcome is not
            // reported here.
            new DownloadThread(this.context, request, downloadType).start();
            return ResultCode.Success;
        } catch (Throwable e) {
            return ResultCode.Exception;
        }
    }

    @Override
    public ResultCode runBatch(Context context, List list) {
        try {
            // Uses the caller's context argument, not this bridge's stored context.
            BatchHandler.handle(context, list);
            return ResultCode.Success;
        } catch (Throwable e) {
            return ResultCode.Exception;
        }
    }

    @Override
    public ResultCode dispatchRequest(ShowRequest request, Callback2 callback) {
        try {
            // Success only means the task was queued; errors during the dispatch itself are
            // swallowed inside DispatchTask.
            if (BackgroundExecutor.getInstance().post(new DispatchTask(this, request, callback))) {
                return ResultCode.Success;
            }
        } catch (Throwable e) {
        }
        return ResultCode.Exception;
    }

    @Override
    public String readContent(ContentRequest request) {
        try {
            // Returns null on any failure.
            return ContentReader.read(getContext(), request);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String readContentWithHeader(String url, String header) {
        try {
            // Passes the current page width along with the URL and header; the width is 0 when
            // there is no page data.
            return ContentReader.readWithHeader(getContext(), url, header, getPageWidth());
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public ResultCode openActivity(MessageList list) {
        IntRange page;
        try {
            // Only the first page in the list is opened; any others are ignored.
            page = list.get(0);
            if (page != null) {
                try {
                    // Inherits the current ratio base only if the current page has one and the new
                    // page has none. For example, current base set and new base null calls
                    // resolveRatioA(current base), while a new base already set is left untouched.
                    if (!(this.pageData == null || this.pageData.getRatioBase() == null || page.getRatioBase() != null)) {
                        page.resolveRatioA(this.pageData.getRatioBase());
                    }
                } catch (Throwable e) {
                }
                Intent intent;
                // With an Activity the launch stays in its task; Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from the application context.
                if (this.activity != null) {
                    intent = new Intent(this.activity, BrowserActivity.class);
                } else {
                    intent = new Intent(this.context, BrowserActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("aca5522945c72310f9f22b333c68f2b3", page);
                // getOwnerContext picks the same context the Intent was built with.
                getOwnerContext().startActivity(intent);
            }
        } catch (Throwable e) {
        }
        // Returns Success even when the first page is null or the launch threw.
        return ResultCode.Success;
    }

    @Override
    public ResultCode redirect(RedirectRequest request) {
        IntRange page;
        RatioLimit image;
        try {
            if (request == null) {
                return ResultCode.Exception;
            }
            // A RatioLimit page redirects into a dialog window; any other page type opens a new
            // BrowserActivity.
            if (this.pageData instanceof RatioLimit) {
                image = (RatioLimit) this.pageData;
                // The page size comes from the current page, passed height first and then width,
                // as in the IntRange path below.
                RatioLimit copy = new RatioLimit(getPageHeight(), getPageWidth());
                copy.setFallbackValue(image.getFallbackValue());
                copy.setDefaultValue(image.getDefaultValue());
                copy.setFirstValue(image.getFirstValue());
                copy.setSecondValue(image.getSecondValue());
                copy.setRatioA(image.getRatioA());
                copy.setRatioB(image.getRatioB());
                copy.setName(image.getName());
                copy.setType(image.getType());
                copy.setExtra(image.getExtra());
                copy.setTitle(request.getTitle());
                // These setters overwrite the first, second and default values copied above, so
                // the request's values win.
                copy.setFirstValue(request.getFirstValue());
                copy.setSecondValue(request.getSecondValue());
                copy.setEnabled(image.isEnabled());
                copy.setDefaultValue(request.getDefaultValue());
                copy.resolveRatioA(image.getRatioBase());
                // Success is returned whatever openInWindow reports, for example also when no
                // Activity is held.
                openInWindow(copy);
                return ResultCode.Success;
            }
            // If pageData is null, getName below throws and the method returns Exception.
            page = this.pageData;
            // Only name, type and extra carry over from the current page; title, values and
            // default come from the request.
            IntRange title = new IntRange(getPageHeight(), getPageWidth());
            title.setName(page.getName());
            title.setType(page.getType());
            title.setExtra(page.getExtra());
            title.setTitle(request.getTitle());
            title.setFirstValue(request.getFirstValue());
            title.setSecondValue(request.getSecondValue());
            title.setDefaultValue(request.getDefaultValue());
            title.resolveRatioA(page.getRatioBase());
            MessageList list = new MessageList();
            list.add(title);
            openActivity(list);
            return ResultCode.Success;
        } catch (Throwable e) {
            return ResultCode.Exception;
        }
    }

    @Override
    public ResultCode openInWindow(RatioLimit image) {
        try {
            if (this.activity == null) {
                return ResultCode.Exception;
            }
            try {
                // The ratio base is inherited under the same rule as in openActivity.
                if (!(this.pageData == null || this.pageData.getRatioBase() == null || image.getRatioBase() != null)) {
                    image.resolveRatioA(this.pageData.getRatioBase());
                }
            } catch (Throwable e) {
            }
            // Success means only that DialogRunnable was posted, not that the dialog appeared.
            if (BackgroundExecutor.getInstance().post(new DialogRunnable(this.activity, image))) {
                return ResultCode.Success;
            }
        } catch (Throwable e2) {
        }
        return ResultCode.Exception;
    }

    @Override
    public ResultCode notSupported(String event) {
        // Always UnSupport, whatever the arguments; the two methods below behave the same way.
        return ResultCode.UnSupport;
    }

    @Override
    public ResultCode notSupportedLong(String key, String value, String extra, long time) {
        return ResultCode.UnSupport;
    }

    @Override
    public void setWebProxy(WebProxy proxy) {
        // There is no null check; with a null proxy, loadPage returns Exception and the
        // proxy-based methods fail into Exception.
        this.webProxy = proxy;
    }

    @Override
    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public ResultCode notSupportedPage(RatioLimit image) {
        return ResultCode.UnSupport;
    }

    @Override
    public ResultCode closeCurrentWindow() {
        try {
            // Returns Success only when the proxy reports true.
            if (this.webProxy.proxyCloseCurrentWindow()) {
                return ResultCode.Success;
            }
        } catch (Throwable e) {
        }
        return ResultCode.Exception;
    }

    @Override
    public int getPageWidth() {
        // Both size getters return 0 when there is no page data.
        return this.pageData != null ? this.pageData.getWidth() : 0;
    }

    @Override
    public int getPageHeight() {
        return this.pageData != null ? this.pageData.getHeight() : 0;
    }

    @Override
    public ResultCode loadPage() {
        try {
            // Both page data and a proxy are required; otherwise the result is Exception.
            if (this.pageData != null && this.webProxy != null) {
                try {
                    // History is cleared first, and a failure here does not stop the load. Off the
                    // main thread the clear task is posted before the load task.
                    if (BackgroundExecutor.isMainThread()) {
                        this.webProxy.proxyClearWebViewHistory();
                    } else {
                        BackgroundExecutor.getInstance().post(new ClearHistoryTask(this));
                    }
                } catch (Throwable e) {
                }
                // POST is used only when the method is 2 and post data is present. Method 2 with
                // null post data, or any other method, falls through to loadUrl.
                if (this.pageData.getMethod() != 2 || this.pageData.getPostData() == null) {
                    // On the main thread Success follows the proxy's boolean result; off it,
                    // Success only means the task was posted.
                    if (BackgroundExecutor.isMainThread()) {
                        if (this.webProxy.proxyLoadUrl(this.pageData.getUrl())) {
                            return ResultCode.Success;
                        }
                    } else if (BackgroundExecutor.getInstance().post(new LoadUrlTask(this))) {
                        return ResultCode.Success;
                    }
                } else if (BackgroundExecutor.isMainThread()) {
                    // The post data is converted to bytes using the "BASE64" charset name, as
                    // PostUrlTask does.
                    if (this.webProxy.proxyPostUrl(this.pageData.getUrl(), EncodingUtils.getBytes(this.pageData.getPostData(), "BASE64"))) {
                        return ResultCode.Success;
                    }
                } else if (BackgroundExecutor.getInstance().post(new PostUrlTask(this))) {
                    return ResultCode.Success;
                }
            }
        } catch (Throwable e2) {
        }
        return ResultCode.Exception;
    }

    protected Context getOwnerContext() {
        // Prefers the Activity so launches keep its task, falling back to the application context.
        return this.activity != null ? this.activity : this.context;
    }
}
