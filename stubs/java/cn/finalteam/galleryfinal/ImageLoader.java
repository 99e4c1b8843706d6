// Stand-in for the GalleryFinal photo picker: the image loader the app hands in (the stand-in shows no images, so it asks nothing of it).
package cn.finalteam.galleryfinal;

public interface ImageLoader {
}
