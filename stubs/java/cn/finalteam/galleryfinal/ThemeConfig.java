// Stand-in for the GalleryFinal photo picker: the theme handed to CoreConfig.
package cn.finalteam.galleryfinal;

public final class ThemeConfig {

    public static final ThemeConfig CYAN = new ThemeConfig();

    private ThemeConfig() {
    }
}
