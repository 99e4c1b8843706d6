// Stand-in for the GalleryFinal photo picker: init keeps the set-up; the stand-in opens no picker.
package cn.finalteam.galleryfinal;

public final class GalleryFinal {

    static CoreConfig coreConfig;

    private GalleryFinal() {
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }
}
