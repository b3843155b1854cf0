/*
 * Builds a NinePatchDrawable from two strings embedded in the code. It passes them to
 * Base64NinePatch and asks it for a drawable for the given context. Nothing is cached, so each
 * call builds a new drawable.
 */
package com.calvovex.secondarynum.activity.ym.strings.image;

import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchLoader {

    /**
     * 根据内嵌的图片数据生成点九图
     */
    public NinePatchDrawable loadImage(Context context) {
        // Stays null when context is null or any step throws, so callers must check the result.
        NinePatchDrawable ninePatch = null;
        // Catching Throwable also swallows errors such as OutOfMemoryError while building the
        // drawable; the caller then gets null.
        try {
            if(context != null){
                // The literal is copied with new String and passed on unchanged as the first
                // constructor argument.
                String imageData = new String("iVBORw0KGgoAAAANSUhEUgAAADYAAAAwCAMAAABtwnnyAAAAA3NCSVQICAjb4U/gAAABTVBMVEX///8+Pj48PDwAAAA6OjowMDAAAAA+Pj44ODg2NjYwMDAcHBwKCgoAAABISEgsLCwmJiYICAgAAABISEgkJCQUFBQSEhIMDAwGBgYFBQUAAABISEhGRkY+Pj46OjosLCwmJiYSEhIMDAwICAhKSkpISEgzMzMaGhoMDAwoKCgcHBwwMDAgICAYGBhMTEwwMDAqKioiIiIeHh4YGBgUFBQSEhJNTU1MTExISEhGRkY6Ojo2NjYsLCwqKiomJiYgICAWFhYUFBRMTEw2NjYwMDAsLCwkJCQeHh4YGBgWFhZMTExGRkZCQkJAQEA+Pj4sLCwqKiomJiYkJCQgICAcHBwYGBhNTU1MTExISEhGRkZERERCQkJAQEA+Pj48PDw6Ojo4ODg2NjYzMzMwMDAuLi4sLCwqKiooKCgmJiYkJCQiIiIgICAeHh4cHBwYGBhaPqNdAAAAb3RSTlMAERERIiIiMzMzMzMzM0REREREVVVVVVVVVVVmZmZmZmZmZmZ3d3d3d4iImZmZqqqqqqqqqqq7u7u7u7u7u7u7u7vMzMzMzMzMzN3d3d3d3d3d3d3d3e7u7u7u7u7u7u7u7u7u7u7u7u7u7u7u7u4qiXxAAAAACXBIWXMAAAsSAAALEgHS3X78AAAAHHRFWHRTb2Z0d2FyZQBBZG9iZSBGaXJld29ya3MgQ1M26LyyjAAAABZ0RVh0Q3JlYXRpb24gVGltZQAwMy8xMy8xNB6WjvsAAAHzSURBVEiJvdTrW5NQAAbw5amjWXjBstTSXGpotcrS0nS6vCy8ppuTbYwBOwcOu/T/fwwOuwCNjaM+vt9/z/sChxOL3UUeTCwk1nOBrCcWRnqYgZnvuWspX5RLvsjFvHSdS0yEqMUjqVAqq5quV3zRdU1V5IL061UXNPgjL5e1gPBYTSlKGw+D6vVxsRxq3GhK4XjIr2YLpfCmdqMqnzz2quEzReuH6NLS6aOOApuRFH3CzQ5bUtS+C1s7y6Ptsr2oynE/QZPNqdEmujPVsWbZp/4v0eveN5kePBe92b678hmLcs7aE8qWWdkbuvEzK1t2VoItJmW7LcrOGVll22EQMSr94Easgm7I4H0yfBuGGRX64zLGOpSkLMlYh5P0lHxhZR8oW2FbiYx3lD03GNlT+p/CC5aVyDiE9DeFqyx1yFxxLwUwSRjqMBlv3nhwx4xch8xV2Lpe562oM5Fx+aJ1vQLua9SZ2PrYKrPdeDqawyTNgTaLwXgmisMk87JTZtfBeNbqd1iQYWXjXuW6qtmzEJu1328hiAXc1G7dhiGNCJvV+repoHIcL4iNGjEwClCEsEFqDVHg/1f0O/BC6qpRqxJiekKsar1xlRJ4rhtynA2nhTVR/OuLmFoTpm0UotypnE394XmO6zov0AmgL6BXD1v+Ad4A3TgnkFmdAAAAAElFTkSuQmCC");
                // Passed as the second constructor argument, alongside the first string.
                String chunkData = new String("AQICCQAAAAAAAAAACwAAAAsAAAAHAAAACAAAAAAAAAARAAAAEwAAAA8AAAAQAAAAAQAAAAEAAAABAAAAAQAAADAwMO4BAAAAAQAAAAEAAAABAAAA");
                com.calvovex.secondarynum.activity.ym.common.image.Base64NinePatch base64NinePatch = 
                        new com.calvovex.secondarynum.activity.ym.common.image.Base64NinePatch(imageData, chunkData);
                // The context is passed to createDrawable, so the drawable is built for that
                // context.
                ninePatch = base64NinePatch.createDrawable(context);
            }
        } catch (Throwable th) {
        }
        return ninePatch;
    }
}
