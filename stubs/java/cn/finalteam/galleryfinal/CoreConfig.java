// Stand-in for the GalleryFinal photo picker: the set-up handed to GalleryFinal.init.
package cn.finalteam.galleryfinal;

import android.content.Context;

public final class CoreConfig {

    final Context context;
    final ImageLoader imageLoader;
    final ThemeConfig theme;
    final FunctionConfig functionConfig;
    final PauseOnScrollListener pauseOnScrollListener;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        theme = b.theme;
        functionConfig = b.functionConfig;
        pauseOnScrollListener = b.pauseOnScrollListener;
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig theme;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        public Builder setFunctionConfig(FunctionConfig config) {
            functionConfig = config;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            pauseOnScrollListener = listener;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
