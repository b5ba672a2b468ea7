/*
 * Checks, by resource entry name, that each sky preview drawable maps to its own six cube-map
 * faces. It also checks that an id that is not a preview falls back to the faces of sunny1preview.
 */
package app.love.widget.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.love.widget.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperResourcesTest {

	@Test
	public void eachSkyHasItsOwnSixFacesAndUnknownIdsGetTheSunnyOnes() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		for (int preview : WallpaperResources.getPreviewIds()) {
			// The sky prefix is the preview name without "preview"; for example, sunny1preview
			// gives sunny1.
			String sky = res.getResourceEntryName(preview).replace("preview", "");
			int[] faces = WallpaperResources.getFaceIds(preview);
			assertEquals(6, faces.length);
			assertEquals(sky + "front", res.getResourceEntryName(faces[0]));
			// Faces 1 and 3 are compared as a set, so left and right may come in either order.
			assertEquals(Set.of(sky + "left", sky + "right"),
					Set.of(res.getResourceEntryName(faces[1]), res.getResourceEntryName(faces[3])));
			assertEquals(sky + "back", res.getResourceEntryName(faces[2]));
			assertEquals(sky + "up", res.getResourceEntryName(faces[4]));
			assertEquals(sky + "down", res.getResourceEntryName(faces[5]));
		}
		// plane1normals is not a preview id, so it must get the same faces as sunny1preview.
		assertArrayEquals(WallpaperResources.getFaceIds(R.drawable.sunny1preview), WallpaperResources.getFaceIds(R.drawable.plane1normals));
	}
}
