// Stand-in for the GalleryFinal photo picker: the picker functions that are switched on.
package cn.finalteam.galleryfinal;

public final class FunctionConfig {

    final boolean camera, edit, crop, rotate, cropSquare, preview;

    private FunctionConfig(Builder b) {
        camera = b.camera;
        edit = b.edit;
        crop = b.crop;
        rotate = b.rotate;
        cropSquare = b.cropSquare;
        preview = b.preview;
    }

    public static class Builder {
        private boolean camera, edit, crop, rotate, cropSquare, preview;

        public Builder setEnableCamera(boolean enable) {
            camera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            edit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            crop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            rotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            preview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
