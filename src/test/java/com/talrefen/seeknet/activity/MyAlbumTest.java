/*
 * Robolectric tests for the user's photo album: adding a photo through the picker, opening it full
 * screen and deleting it after confirmation. The second test does the same with a photo that only
 * appears once the list loads more. Photos are counted in AlbumArea.pictures. The viewer is
 * checked through the started intent's position extra and BaseApplication.list.
 */
package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.server.AlbumArea;
import com.talrefen.server.Store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumTest extends ProfileTest {

    /**
     * Image paths of one user's photos, in AlbumArea.pictures order; each count and order check
     * below reads from here.
     */
    private static List<String> pictures(String uid) {
        List<String> l = new ArrayList<>();
        for (AlbumArea.Picture p : AlbumArea.pictures) {
            if (p.userId.equals(uid)) {
                l.add(p.img);
            }
        }
        return l;
    }

    /**
     * Adds 1 to index because adapter position 0 comes before the photo cells, so index 0 is the
     * first photo cell.
     */
    private static View photo(MyAlbumActivity album, int index, int id) {
        return row((RecyclerView) album.findViewById(R.id.my_album_xr), index + 1).findViewById(id);
    }

    @Test
    public void photoIsAddedViewedAndDeleted() throws Exception {
        String uid = signUp("小明");
        MyAlbumActivity album = launch(MyAlbumActivity.class);
        // On an empty album the first cell opens the photo source dialog that pickPhoto answers
        // with one picture.
        click(photo(album, 0, R.id.item_album_iv));
        pickPhoto(album);
        assertEquals("上传成功", toast());
        assertEquals(1, pictures(uid).size());
        click(photo(album, 0, R.id.item_album_iv));
        Intent big = shadowOf(album).getNextStartedActivity();
        assertEquals(BigIconActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(0, big.getIntExtra("position", -1));
        // The viewer reads its pictures from BaseApplication.list, which the album has filled with
        // the uploaded photo first.
        assertEquals(pictures(uid).get(0), BaseApplication.list.get(0).img);
        // The type icon asks for confirmation, and the dialog's right button deletes.
        click(photo(album, 0, R.id.item_album_type_iv));
        tapDialog(R.id.dialog_right_tv);
        assertEquals("删除成功", toast());
        assertEquals(0, pictures(uid).size());
    }

    @Test
    public void aPhotoOnPageTwoIsTheOneViewedAndDeleted() {
        String uid = signUp("小明");
        // Eleven photos, p0.png to p10.png, are stored directly, so the eleventh is only bound
        // after loadMore asks for the next page.
        for (int i = 0; i < 11; i++) {
            AlbumArea.Picture p = new AlbumArea.Picture();
            p.id = Store.nextId();
            p.userId = uid;
            p.img = "p" + i + ".png";
            AlbumArea.pictures.add(p);
        }
        MyAlbumActivity album = launch(MyAlbumActivity.class);
        loadMore((RecyclerView) album.findViewById(R.id.my_album_xr));
        click(photo(album, 10, R.id.item_album_iv));
        Intent big = shadowOf(album).getNextStartedActivity();
        // The position extra indexes BaseApplication.list, so it must hold the loaded page for the
        // index to land on p10.png.
        assertEquals("p10.png", BaseApplication.list.get(big.getIntExtra("position", -1)).img);
        click(photo(album, 10, R.id.item_album_type_iv));
        tapDialog(R.id.dialog_right_tv);
        // Ten remain with p9.png last, so the delete removed p10.png and not a photo from the
        // first page.
        assertEquals(10, pictures(uid).size());
        assertEquals("p9.png", pictures(uid).get(9));
    }
}
