// Stand-in for the GalleryFinal photo picker: whether image loading pauses while the picker's list scrolls or flings.
package cn.finalteam.galleryfinal;

public class PauseOnScrollListener {

    final boolean pauseOnScroll, pauseOnFling;

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }
}
