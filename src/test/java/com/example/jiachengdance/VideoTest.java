/*
 * Robolectric tests check the video tab, the video players, course comments and the course photo
 * wall against the server, comparing what each screen shows with what HttpService returns for the
 * same request. A @Before hook gives every MediaPlayer a 60-second clip and records each data
 * source it is handed in played, so tests can assert which url a player opened and in what order.
 * Helpers lay lists out tall enough to bind every row, collect text views recursively, and skip
 * intents started for other screens. Wall posts go through the picker's result intent, using files
 * copied from the server's stub folder into the app's cache.
 */
package com.example.jiachengdance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiachengdance.activity.CommentActivity;
import com.example.jiachengdance.activity.ImageActivity;
import com.example.jiachengdance.activity.KcxqActivity;
import com.example.jiachengdance.activity.MainActivity;
import com.example.jiachengdance.activity.SpbfActivity;
import com.example.jiachengdance.activity.SpbfMfspActivity;
import com.example.jiachengdance.activity.ZpqFbActivity;
import com.example.jiachengdance.base.StandardGSYVideoPlayerNew;
import com.example.jiachengdance.fragment.KcxqZpqFragment;
import com.example.jiachengdance.fragment.MfspFragment;
import com.example.jiachengdance.fragment.MfspYkjmFragment;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpService;
import com.example.jiachengdance.http.beans.CourseCategoryBean;
import com.example.jiachengdance.http.beans.VideoDetailBean;
import com.example.jiachengdance.http.beans.WallData;
import com.example.jiachengdance.http.beans.YkjmData;
import com.example.jiachengdance.imgvideopicker.ImagePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Issue 7: the video tab, the players, comments and the course's photo wall, against the
 * replacement server.
 */
public class VideoTest extends AppTest {
    /** What the host's MediaPlayer was asked to play, in order. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordPlayedSources() {
        // The provider is asked once for each data source a MediaPlayer is given.
        // MediaInfo(60_000, 0) reports a 60 000 ms duration with no preparation delay, so players
        // prepare at once and the seek-toast arithmetic has a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    private static HttpService api() {
        return HttpClient.getInstance().getApiService();
    }

    private static int playCount(int id) {
        // Each call asks the server again, so waitFor can poll until a screen's visit raises the
        // count.
        return api().videodetail(id, "").blockingFirst().getData().getPlay_num();
    }

    /** Lays the list out tall enough to hold all its rows. */
    private static void layOut(RecyclerView list) {
        // AT_MOST lets the list take only the height its rows need, up to 20 000 px. Layout then
        // uses that measured height, so every row that fits is bound and
        // findViewHolderForAdapterPosition can find it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /** The texts of view id in every row of the list. */
    private static List<String> shown(RecyclerView list, int id) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        // This walks adapter positions, not child views, so every position must have been bound by
        // layOut. findViewHolderForAdapterPosition returns null for an unbound one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private static void tap(RecyclerView list, int position) {
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text views under view, in order. */
    private static List<TextView> titlesIn(View view) {
        List<TextView> titles = new ArrayList<>();
        // The walk is depth-first in child order, so a tab strip's titles come out in the order
        // its tabs are added.
        if (view instanceof TextView) {
            titles.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titlesIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    private static List<String> texts(List<TextView> views) {
        return views.stream().map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        // Returns the first fragment of the type, or null if there is none, in which case a later
        // getView call on it fails.
        return type.cast(fragments.stream().filter(type::isInstance).findFirst().orElse(null));
    }

    /** The next intent the activity started for target, skipping others. */
    private static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent;
        // Each call to started takes the next started intent. Intents for other screens are
        // dropped, and the loop ends with null once no intent for target is left.
        while ((intent = started(activity)) != null && !intent.getComponent().getClassName().equals(target.getName())) {
        }
        return intent;
    }

    @Test
    public void videoTabListsServerCategoriesAndVideosOneSubTabLitAndOpensTheTappedVideo() {
        List<CourseCategoryBean> categories = api().getCourseCategory(21).blockingFirst().getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.menu_video);
        MfspFragment tab = fragment(main.getSupportFragmentManager().getFragments(), MfspFragment.class);
        List<String> names = categories.stream().map(CourseCategoryBean::getName).collect(Collectors.toList());
        View strip = tab.getView().findViewById(R.id.mfsp_tab);
        // Waits until the tab strip's titles equal the server's category names, in order.
        waitFor(() -> texts(titlesIn(strip)).equals(names));
        // up to three category titles share the screen's width
        int width = main.getResources().getDisplayMetrics().widthPixels / Math.min(names.size(), 3);
        for (TextView title : titlesIn(strip)) {
            assertEquals(width, title.getWidth());
        }
        ViewPager pages = tab.getView().findViewById(R.id.mfsp_viewpager);
        assertEquals(categories.size(), pages.getAdapter().getCount());

        // Only the first category's page is checked: the first MfspYkjmFragment in the tab's child
        // fragment manager.
        View page = fragment(tab.getChildFragmentManager().getFragments(), MfspYkjmFragment.class).getView();
        RecyclerView subTabs = page.findViewById(R.id.rv_ykjm);
        RecyclerView videos = page.findViewById(R.id.rv_mfsp);
        List<String> subNames = categories.get(0).getSubitem().stream().map(c -> c.getName()).collect(Collectors.toList());
        assertEquals(subNames, shown(subTabs, R.id.tv_ykim));
        for (int i = 0; i < subNames.size(); i++) {
            List<String> expected = api().videolist(1, 10, categories.get(0).getSubitem().get(i).getId()).blockingFirst()
                    .getData().getData().stream().map(v -> v.getTitle()).collect(Collectors.toList());
            // Sub-tab 0 is already chosen when the page opens, so only the later ones are tapped.
            if (i > 0) {
                tap(subTabs, i);
            }
            waitFor(() -> shown(videos, R.id.tv_title).equals(expected));
            for (int j = 0; j < subNames.size(); j++) {
                // After each choice exactly one sub-tab, the chosen one, must be selected.
                assertEquals("sub-tab " + j + " lit after choosing " + i, j == i,
                        subTabs.findViewHolderForAdapterPosition(j).itemView.isSelected());
            }
        }

        // a sub-tab left before its page came: only the one chosen after it shows its videos
        List<String> last = shown(videos, R.id.tv_title);
        // Tapping 0 and then the last sub-tab at once leaves sub-tab 0's reply in flight. The wait
        // of at least 500 ms gives that reply time to land, and the list must still show the last
        // tab's videos.
        tap(subTabs, 0);
        tap(subTabs, subNames.size() - 1);
        long late = System.currentTimeMillis() + 500;
        waitFor(() -> shown(videos, R.id.tv_title).size() >= last.size() && System.currentTimeMillis() > late);
        assertEquals(last, shown(videos, R.id.tv_title));

        // The list now shows the last sub-tab's videos, so its first video's id is what the
        // SpbfActivity intent must carry.
        int id = api().videolist(1, 10, categories.get(0).getSubitem().get(subNames.size() - 1).getId()).blockingFirst()
                .getData().getData().get(0).getId();
        tap(videos, 0);
        assertEquals(id, nextStarted(main, SpbfActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void spbfPlaysTheUrlOfItsVideoCountsThePlayAndPlaysARelatedOneOnTap() {
        int id = 4;
        VideoDetailBean detail = api().videodetail(id, "").blockingFirst().getData();
        int before = playCount(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpbfActivity.class).putExtra("id", id);
        SpbfActivity screen = Robolectric.buildActivity(SpbfActivity.class, intent).setup().get();
        StandardGSYVideoPlayerNew player = screen.findViewById(R.id.video_player);
        // played holding the detail's url shows the player was given that url. A positive duration
        // shows it prepared with the hook's 60-second info.
        waitFor(() -> played.contains(DataSource.toDataSource(detail.getUrl())) && player.getDuration() > 0);
        assertEquals(detail.getTitle(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(detail.getTitle(), player.getTitleTextView().getText().toString());
        // Opening the screen must raise the server's play count by exactly one.
        waitFor(() -> playCount(id) == before + 1);

        RecyclerView related = screen.findViewById(R.id.rv_spbf);
        assertEquals(detail.getList().stream().map(r -> r.getTitle()).collect(Collectors.toList()), shown(related, R.id.tv_title));
        // Fetched before the tap, so the expected title and url come from the server and not from
        // the screen.
        VideoDetailBean other = api().videodetail(detail.getList().get(1).getId(), "").blockingFirst().getData();
        tap(related, 1);
        waitFor(() -> ((TextView) screen.findViewById(R.id.tv_title)).getText().toString().equals(other.getTitle()));
        // The latest source played must be the tapped related video's url, not the first video's.
        assertEquals(DataSource.toDataSource(other.getUrl()), played.get(played.size() - 1));
    }

    @Test
    public void spbfMfspListsTheFreeVideosAndPlaysTheFirst() {
        List<YkjmData> videos = api().getYkjm(1).blockingFirst().getData().getData();
        List<String> free = videos.stream().map(YkjmData::getTitle).collect(Collectors.toList());
        // The player is expected to start on the first free video, so its detail gives the url and
        // title to check.
        int first = videos.get(0).getId();
        VideoDetailBean detail = api().videodetail(first, "").blockingFirst().getData();
        int before = playCount(first);
        SpbfMfspActivity screen = Robolectric.buildActivity(SpbfMfspActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_spbf_mfsp);
        waitFor(() -> shown(list, R.id.tv_game_title).equals(free));
        // The list loading first does not prove the player started, so the played url is awaited
        // on its own.
        waitFor(() -> played.contains(DataSource.toDataSource(detail.getUrl())));
        assertEquals(detail.getTitle(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> playCount(first) == before + 1);
    }

    @Test
    public void simplePlayerPlaysTheGivenUrlAndDraggingShowsTheTargetTime() {
        // Replacing the /api/ part of the server's base url points the player at the server's
        // static media file.
        String url = server.baseUrl().replace("/api/", "/files/media/clip2.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayer.class)
                .putExtra("url", url).putExtra("title", "我的视频");
        SimplePlayer screen = Robolectric.buildActivity(SimplePlayer.class, intent).setup().get();
        StandardGSYVideoPlayerNew player = screen.findViewById(R.id.video_player);
        waitFor(() -> player.getDuration() > 0);
        // played must hold exactly this one url, so the player was given nothing else.
        assertEquals(List.of(DataSource.toDataSource(url)), played);
        assertEquals("我的视频", player.getTitleTextView().getText().toString());

        // a drag to a quarter of the 60 s video shows 00:15 on the seek toast
        player.onProgressChanged(new SeekBar(screen), 25, true);
        // The same text view is read again after the next move, so that assertion holds only if
        // the player updates this toast's text in place.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("00:15", toast.getText().toString());
        // each further move shows it again, so that it stays up past its short time
        int shown = ShadowToast.shownToastCount();
        player.onProgressChanged(new SeekBar(screen), 50, true);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("00:30", toast.getText().toString());
    }

    /** The course screen's comment button, after login: CommentActivity for that course. */
    private CommentActivity courseComments(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcxqActivity.class).putExtra("cid", cid);
        KcxqActivity course = Robolectric.buildActivity(KcxqActivity.class, intent).setup().get();
        // The title stays empty until the course detail has loaded, and only then is the comment
        // button clicked.
        waitFor(() -> ((TextView) course.findViewById(R.id.tv_title)).getText().length() > 0);
        course.findViewById(R.id.iv2).performClick();
        // The intent the course screen started is used to build CommentActivity, so it gets the
        // course's extras.
        return Robolectric.buildActivity(CommentActivity.class, nextStarted(course, CommentActivity.class)).setup().get();
    }

    private static DialogFragment openInput(CommentActivity screen) {
        screen.findViewById(R.id.commentText).performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("CommentInputDialogFragment");
    }

    @Test
    public void aCommentPostedThroughTheInputDialogShowsOnceInTheList() {
        login("13920000001");
        CommentActivity screen = courseComments(1);
        RecyclerView list = screen.findViewById(R.id.commentListRV);
        // before is the number of rows the server returns for the same listing the screen shows.
        int before = api().commentlist(1, 3, 1, 10).blockingFirst().getData().getData().size();
        waitFor(() -> shown(list, R.id.contentText).size() == before);
        assertEquals("课程评论", ((TextView) screen.findViewById(R.id.labTitle)).getText().toString());

        DialogFragment input = openInput(screen);
        ((EditText) input.getDialog().findViewById(R.id.input)).setText("动作讲解很细 T7");
        input.getDialog().findViewById(R.id.sendBtn).performClick();
        waitFor(() -> shown(list, R.id.contentText).contains("动作讲解很细 T7"));
        List<String> rows = shown(list, R.id.contentText);
        assertEquals(1, rows.stream().filter("动作讲解很细 T7"::equals).count());
        // The list shows at most 10 rows. Four comments before gives 5 rows after, but 10 before
        // stays at 10.
        assertEquals(Math.min(before + 1, 10), rows.size());
        // isAdded turning false shows the dialog was dismissed once the send succeeded.
        assertFalse(input.isAdded());
    }

    @Test
    public void aBlankCommentIsRefusedWithTheCodesMessage() {
        login("13920000002");
        DialogFragment input = openInput(courseComments(2));
        ((EditText) input.getDialog().findViewById(R.id.input)).setText("   ");
        input.getDialog().findViewById(R.id.sendBtn).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // A whitespace-only comment is refused with a toast, and the dialog stays open so the text
        // can be changed.
        assertTrue(input.getDialog().isShowing());
    }

    @Test
    public void anImagePostedFromTheWallAppearsOnItAndOpensInImageActivity() throws Exception {
        login("13920000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KcxqActivity.class).putExtra("cid", 3);
        ActivityController<KcxqActivity> course = Robolectric.buildActivity(KcxqActivity.class, intent).setup();
        // Passing null lets openWall accept the first adapter the pager gets.
        RecyclerView wall = openWall(course.get(), null);
        int before = wall.getAdapter().getItemCount();

        // Position 0 on the wall opens the post form and works start at position 1, which is why
        // the image tap below uses at + 1.
        tap(wall, 0);
        ZpqFbActivity fb = Robolectric.buildActivity(ZpqFbActivity.class, nextStarted(course.get(), ZpqFbActivity.class)).setup().get();
        fb.findViewById(R.id.iv_tjtp).performClick();
        Intent pick = nextStarted(fb, ImagePickerActivity.class);
        File image = new File(fb.getCacheDir(), "t7_work.png");
        // The image is copied into the cache so the picked path is a real file whose bytes can be
        // compared with the uploaded one.
        Files.copy(new File("stubs/server/files/img/cover3.png").toPath(), image.toPath());
        ArrayList<String> picked = new ArrayList<>(List.of(image.getPath()));
        // receiveResult hands the form the picker's answer, with the chosen paths under
        // selectItems, as if the picker had returned.
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        ((EditText) fb.findViewById(R.id.et_nc)).setText("T7 的练习照");
        fb.findViewById(R.id.tv_fb).performClick();
        // The form finishes itself only after the server has accepted the post.
        waitFor(fb::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // back on the course screen, the wall is loaded again and holds the new work
        PagerAdapter shownPages = ((ViewPager) course.get().findViewById(R.id.mfsp_viewpager)).getAdapter();
        // restart() runs onRestart and onStart, as Android does when the user comes back; a further
        // start() would fetch the detail twice, and a late second reply resets the pager to page 0
        course.pause().stop().restart().resume();
        RecyclerView newWall = openWall(course.get(), shownPages);
        assertEquals(before + 1, newWall.getAdapter().getItemCount());
        List<WallData> works = api().walllist(3).blockingFirst().getData().getData();
        // at is the new work's index in the server's list, and the wall must show its title at
        // that same index.
        int at = works.stream().map(WallData::getTitle).collect(Collectors.toList()).indexOf("T7 的练习照");
        assertEquals("T7 的练习照", shown(newWall, R.id.tv_title).get(at));
        tap(newWall, at + 1);
        String shownImage = nextStarted(course.get(), ImageActivity.class).getStringExtra("image");
        assertEquals(works.get(at).getImage(), shownImage);
        // The downloaded bytes must equal the picked file, proving the upload stored that exact
        // image.
        try (InputStream in = new URL(shownImage).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
    }

    /**
     * A picked video is posted with its first frame (which the host's MediaMetadataRetriever
     * gives) as the cover, and is on the course's wall with both.
     */
    @Test
    public void aVideoPostedToTheWallGoesUpWithItsFirstFrameAsCover() throws Exception {
        login("13920000004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZpqFbActivity.class).putExtra("cid", 4);
        ZpqFbActivity fb = Robolectric.buildActivity(ZpqFbActivity.class, intent).setup().get();
        fb.findViewById(R.id.iv_tjtp).performClick();
        Intent pick = nextStarted(fb, ImagePickerActivity.class);
        File video = new File(fb.getCacheDir(), "t14_dance.mp4");
        Files.copy(new File("stubs/server/files/media/clip2.mp4").toPath(), video.toPath());
        // Registers a bitmap at time 1 for this path with the shadow retriever, so a first frame
        // exists for the cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(video.getPath()))));
        ((EditText) fb.findViewById(R.id.et_nc)).setText("T14 的练习视频");
        fb.findViewById(R.id.tv_fb).performClick();
        waitFor(fb::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        WallData post = api().walllist(4).blockingFirst().getData().getData().stream()
                .filter(w -> w.getTitle().equals("T14 的练习视频")).findFirst().get();
        try (InputStream in = new URL(post.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
        try (InputStream in = new URL(post.getImage()).openStream()) {
            // The cover on the server must match the videofirst.png the app wrote under
            // AppConfig.RootPath in DCIM/Camera.
            assertArrayEquals(Files.readAllBytes(new File(AppConfig.RootPath + "/DCIM/Camera/videofirst.png").toPath()), in.readAllBytes());
        }
    }

    /**
     * Clicks the add button and answers the picker's intent with this one file's path under
     * selectItems.
     */
    private static void pick(ZpqFbActivity fb, File file) {
        fb.findViewById(R.id.iv_tjtp).performClick();
        shadowOf(fb).receiveResult(nextStarted(fb, ImagePickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(List.of(file.getPath()))));
    }

    /**
     * A post that fails (a dropped network, or a video with no frame for its cover) closes the
     * progress dialog and leaves the form for another try.
     */
    @Test
    public void aFailedPostClosesItsDialogAndKeepsTheForm() throws Exception {
        ZpqFbActivity fb = Robolectric.buildActivity(ZpqFbActivity.class, new Intent().putExtra("cid", 4)).setup().get();
        File image = new File(fb.getCacheDir(), "i23_work.png"), video = new File(fb.getCacheDir(), "i23_dance.mp4");
        File blank = new File(fb.getCacheDir(), "i23_blank.mp4");
        Files.copy(new File("stubs/server/files/img/cover3.png").toPath(), image.toPath());
        Files.copy(new File("stubs/server/files/media/clip2.mp4").toPath(), video.toPath());
        // blank is a copy with no frame registered, so no cover can be made from it. image and
        // video fail only because the network is down.
        Files.copy(video.toPath(), blank.toPath());
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        networkDown();
        for (File file : List.of(image, video, blank)) {
            pick(fb, file);
            fb.findViewById(R.id.tv_fb).performClick();
            // The latest dialog right after the click is this post's progress dialog. Waiting for
            // it to close shows that each failure path dismisses it.
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing());
        }
        // After all three failures the form is still open for another try.
        assertFalse(fb.isFinishing());
    }

    /** The picker that 发布作品 opens starts with a camera entry: the picture taken comes back as picked. */
    @Test
    public void thePickersCameraEntryReturnsTheTakenPicture() {
        ZpqFbActivity fb = Robolectric.buildActivity(ZpqFbActivity.class).setup().get();
        fb.findViewById(R.id.iv_tjtp).performClick();
        // The media permissions are granted before the picker is built, so its setup runs with
        // access to images and videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, nextStarted(fb, ImagePickerActivity.class)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_images);
        assertEquals("拍照", shown(grid, R.id.tv_video).get(0));
        tap(grid, 0);
        Intent capture = started(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's reply carries a Bitmap under data. The picker must save it as a non-empty
        // .jpg and return that path first in selectItems.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertTrue(picker.isFinishing());
        String photo = shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems").get(0);
        assertTrue(photo.endsWith(".jpg") && new File(photo).length() > 0);
    }

    /**
     * Taps the 照片墙 tab once the course screen has built pages other than old, and returns the
     * wall's list once its walllist reply has come.
     */
    private static RecyclerView openWall(KcxqActivity course, PagerAdapter old) {
        ViewPager pages = course.findViewById(R.id.mfsp_viewpager);
        // Requiring an adapter other than old keeps a reload from being mistaken for the pager
        // that was already there.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter() != old);
        View tabs = course.findViewById(R.id.mfsp_tab);
        // get() fails the test if no tab titled 照片墙 exists.
        titlesIn(tabs).stream().filter(t -> t.getText().toString().equals("照片墙")).findFirst().get().performClick();
        // The one-element array lets the lambda store the fragment it finds, since a lambda can
        // only capture effectively final locals.
        KcxqZpqFragment[] page = new KcxqZpqFragment[1];
        waitFor(() -> (page[0] = course.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KcxqZpqFragment && f.getView() != null).map(f -> (KcxqZpqFragment) f)
                .findFirst().orElse(null)) != null
                && ((RecyclerView) page[0].getView().findViewById(R.id.rl_rqkc_detail)).getAdapter() != null);
        return page[0].getView().findViewById(R.id.rl_rqkc_detail);
    }
}
