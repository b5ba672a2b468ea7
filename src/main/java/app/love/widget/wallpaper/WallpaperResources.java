/*
 * Lists the drawable ids of the selectable wallpaper previews and maps each preview id to the six
 * face drawables of that wallpaper. getPreviewIds supplies the ids a caller would pass to
 * getFaceIds. The two methods share no state and can be called in any order. Both build a new
 * array on every call, so a caller may change the returned array without affecting later calls.
 */
package app.love.widget.wallpaper;

import app.love.widget.R;

public class WallpaperResources {
    /**
     * Returns seven preview ids in a fixed order. Each of them has its own case in getFaceIds, so
     * none of them reaches the default branch there.
     */
    public static int[] getPreviewIds() {
        return new int[] {
            R.drawable.sunny1preview,
            R.drawable.night1preview,
            R.drawable.deepspacewp1preview,
            R.drawable.sunsetmountain1preview,
            R.drawable.mossymountains1preview,
            R.drawable.deepspaceredwp1preview,
            R.drawable.wispy1preview
        };
    }

    // Six face drawables for the given preview id; unknown ids fall back to the sunny set.
    public static int[] getFaceIds(int previewId) {
        // Each branch returns the faces as front, a side, back, the other side, up and down. Index
        // 0 is therefore always the front, and indices 4 and 5 are always up and down.
        switch (previewId) {
            case R.drawable.deepspaceredwp1preview:
                return new int[] {
                    R.drawable.deepspaceredwp1front,
                    R.drawable.deepspaceredwp1left,
                    R.drawable.deepspaceredwp1back,
                    R.drawable.deepspaceredwp1right,
                    R.drawable.deepspaceredwp1up,
                    R.drawable.deepspaceredwp1down
                };
            case R.drawable.deepspacewp1preview:
                return new int[] {
                    R.drawable.deepspacewp1front,
                    R.drawable.deepspacewp1left,
                    R.drawable.deepspacewp1back,
                    R.drawable.deepspacewp1right,
                    R.drawable.deepspacewp1up,
                    R.drawable.deepspacewp1down
                };
            // This set and the sunset set put right at index 1 and left at index 3, the reverse of
            // the other sets. A caller indexing by position gets the right face where other
            // wallpapers give the left.
            case R.drawable.mossymountains1preview:
                return new int[] {
                    R.drawable.mossymountains1front,
                    R.drawable.mossymountains1right,
                    R.drawable.mossymountains1back,
                    R.drawable.mossymountains1left,
                    R.drawable.mossymountains1up,
                    R.drawable.mossymountains1down
                };
            case R.drawable.night1preview:
                return new int[] {
                    R.drawable.night1front,
                    R.drawable.night1left,
                    R.drawable.night1back,
                    R.drawable.night1right,
                    R.drawable.night1up,
                    R.drawable.night1down
                };
            case R.drawable.sunny1preview:
                return new int[] {
                    R.drawable.sunny1front,
                    R.drawable.sunny1left,
                    R.drawable.sunny1back,
                    R.drawable.sunny1right,
                    R.drawable.sunny1up,
                    R.drawable.sunny1down
                };
            case R.drawable.sunsetmountain1preview:
                return new int[] {
                    R.drawable.sunsetmountain1front,
                    R.drawable.sunsetmountain1right,
                    R.drawable.sunsetmountain1back,
                    R.drawable.sunsetmountain1left,
                    R.drawable.sunsetmountain1up,
                    R.drawable.sunsetmountain1down
                };
            case R.drawable.wispy1preview:
                return new int[] {
                    R.drawable.wispy1front,
                    R.drawable.wispy1left,
                    R.drawable.wispy1back,
                    R.drawable.wispy1right,
                    R.drawable.wispy1up,
                    R.drawable.wispy1down
                };
                // Repeats the sunny case, so an id outside the preview list, such as 0, yields the
                // sunny faces instead of an error.
                default:
                return new int[] {
                    R.drawable.sunny1front,
                    R.drawable.sunny1left,
                    R.drawable.sunny1back,
                    R.drawable.sunny1right,
                    R.drawable.sunny1up,
                    R.drawable.sunny1down
                };
        }
    }
}
