/*
 * Drives MainActivity and NoteDetailedActivity under Robolectric against the real note table,
 * seeding rows with note() and reading them back with stored(). Each test builds its activities
 * with setup(), clicks views by id, then checks both the screen and the database. An intent with
 * extra "ADD" opens an empty note and one with "ID" opens a stored row. Tests that wait on posted
 * work call idle() before asserting.
 */
package com.example.ljh99.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoteAppTest {

    @Test
    public void listShowsTheWelcomeNoteOnAnEmptyDatabaseThenStoredNotesNewestFirstOnResume() {
        // setup() creates, starts and resumes the activity; on an empty table it is expected to
        // store exactly one welcome note.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, stored().size());
        assertEquals(stored().get(0).getTitle(), title(controller.get(), 0));

        // The welcome note is deleted and the green note renamed straight in the database, so only
        // a reload on resume can make the list show these changes.
        NoteContent welcome = stored().get(0);
        note("older", "2024.01.01 周一 09:00:00", R.color.blue);
        NoteContent changed = note("newer", "2024.02.01 周四 09:00:00", R.color.green);
        changed.setTitle("newer, changed");
        // updateAll takes a where clause and then its argument as a string, for example "id=?" and
        // "2"; id itself is never written.
        changed.updateAll("id=?", changed.getId() + "");
        DataSupport.deleteAll(NoteContent.class, "id=?", welcome.getId() + "");
        controller.pause().resume();
        // Runs the adapter updates posted by the reload before the row count and titles are read.
        idle();

        assertEquals(2, list(controller.get()).getAdapter().getItemCount());
        // "2024.02.01 ..." sorts above "2024.01.01 ..." in a descending string order, so the
        // renamed note is at position 0.
        assertEquals("newer, changed", title(controller.get(), 0));
        assertEquals("older", title(controller.get(), 1));
    }

    @Test
    public void addButtonOpensANewNoteThatSaveStoresInThePickedColour() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_note).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailedActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 tells an absent extra apart from the expected value of 1.
        assertEquals(1, intent.getIntExtra("ADD", -1));

        // The captured intent is replayed into the detail screen, so it starts exactly as the
        // click would have started it.
        NoteDetailedActivity detail = Robolectric.buildActivity(NoteDetailedActivity.class, intent).setup().get();
        detail.findViewById(R.id.chose_blue).performClick();
        // Choosing a colour on a new note is expected to show card_layout.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.card_layout).getVisibility());
        edit(detail, R.id.title_edit, "Shopping");
        edit(detail, R.id.content_edit, "milk");
        // Captured before the click, so the stored time must fall within one minute of it.
        long before = System.currentTimeMillis();
        detail.findViewById(R.id.save_date).performClick();

        assertTrue(detail.isFinishing());
        NoteContent saved = stored().get(0);
        assertEquals("Shopping", saved.getTitle());
        assertEquals("milk", saved.getContent());
        assertEquals(color(R.color.blue), saved.getColor());
        // The stored time string must parse with the pattern yyyy.MM.dd E HH:mm:ss.
        long time = new SimpleDateFormat("yyyy.MM.dd E HH:mm:ss").parse(saved.getTime()).getTime();
        assertTrue(Math.abs(time - before) < 60_000);
    }

    @Test
    public void saveWithNoColourPickedStoresRed() {
        // Opens the detail screen directly through detail(), without going through the list.
        NoteDetailedActivity detail = detail(new Intent().putExtra("ADD", 1));
        edit(detail, R.id.title_edit, "plain");
        detail.findViewById(R.id.save_date).performClick();
        assertEquals(color(R.color.red), stored().get(0).getColor());
    }

    @Test
    public void tappingACardOpensItsNoteAndSaveStoresTheEditAndTheDotColour() {
        NoteContent note = note("Plan", "2024.01.01 周一 09:00:00", R.color.green);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card's touch view, not the whole row, is what opens the note.
        holder(main, 0).touch.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(note.getId(), intent.getIntExtra("ID", -1));

        NoteDetailedActivity detail = Robolectric.buildActivity(NoteDetailedActivity.class, intent).setup().get();
        assertEquals("Plan", text(detail, R.id.title_edit));
        // note() stored "text of " followed by the title, which becomes "text of Plan".
        assertEquals("text of Plan", text(detail, R.id.content_edit));
        assertEquals("2024.01.01 周一 09:00:00", text(detail, R.id.time_detailed));
        // The page background is expected to be a ColorDrawable holding the stored colour.
        assertEquals(color(R.color.green), ((ColorDrawable) detail.findViewById(R.id.layout_bg).getBackground()).getColor());
        edit(detail, R.id.content_edit, "changed");
        // On an existing note the colour dots use the setcolor_ ids, unlike chose_blue on a new
        // note.
        detail.findViewById(R.id.setcolor_blue).performClick();
        detail.findViewById(R.id.save_date).performClick();

        NoteContent saved = DataSupport.find(NoteContent.class, note.getId());
        assertEquals("changed", saved.getContent());
        assertEquals(color(R.color.blue), saved.getColor());
        // Saving stamps a fresh time, so it can no longer equal the seeded 2024 string.
        assertNotEquals(note.getTime(), saved.getTime());
    }

    @Test
    public void saveWithNoDotPickedKeepsTheStoredColour() {
        NoteContent note = note("Plan", "2024.01.01 周一 09:00:00", R.color.green);
        NoteDetailedActivity detail = detail(new Intent().putExtra("ID", note.getId()));
        edit(detail, R.id.title_edit, "Plan B");
        detail.findViewById(R.id.save_date).performClick();

        NoteContent saved = DataSupport.find(NoteContent.class, note.getId());
        assertEquals("Plan B", saved.getTitle());
        // With no dot picked, the green seeded by note() must survive the save.
        assertEquals(color(R.color.green), saved.getColor());
    }

    @Test
    public void deleteRemovesTheOpenedNoteAndCancelChangesNothing() {
        NoteContent kept = note("kept", "2024.01.01 周一 09:00:00", R.color.red);
        NoteContent gone = note("gone", "2024.01.02 周二 09:00:00", R.color.red);

        // Edits followed by cancel must leave the row exactly as stored.
        NoteDetailedActivity cancelled = detail(new Intent().putExtra("ID", gone.getId()));
        edit(cancelled, R.id.title_edit, "not saved");
        cancelled.findViewById(R.id.cancel_date).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("gone", DataSupport.find(NoteContent.class, gone.getId()).getTitle());

        // A second activity is opened on the same id to check delete separately from cancel.
        NoteDetailedActivity deleting = detail(new Intent().putExtra("ID", gone.getId()));
        deleting.findViewById(R.id.delete_date).performClick();
        assertTrue(deleting.isFinishing());
        assertNull(DataSupport.find(NoteContent.class, gone.getId()));
        // kept is the only row left, and stored() lists it first.
        assertEquals(kept.getId(), stored().get(0).getId());
        assertEquals(1, stored().size());
    }

    @Test
    public void cardDeleteButtonRemovesTheNoteFromListAndDatabase() {
        NoteContent kept = note("kept", "2024.01.01 周一 09:00:00", R.color.red);
        NoteContent gone = note("gone", "2024.01.02 周二 09:00:00", R.color.red);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 is "gone", because 2024.01.02 sorts above 2024.01.01.
        NoteAdapter.ViewHolder removed = holder(main, 0);
        removed.delete.performClick();
        // Taps on the row while it animates out find it at NO_POSITION.
        removed.delete.performClick();
        removed.touch.performClick();
        removed.red.performClick();
        // No intent was started, so the touch tap on the removed row opened nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Lets the removal finish so the adapter count reflects it.
        idle();

        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("kept", title(main, 0));
        assertNull(DataSupport.find(NoteContent.class, gone.getId()));
        assertEquals(kept.getId(), stored().get(0).getId());
    }

    @Test
    public void cardColourButtonsStoreTheNewColour() {
        NoteContent note = note("Plan", "2024.01.01 周一 09:00:00", R.color.green);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each card button is checked against the database after idle(), since the write may be
        // posted.
        holder(main, 0).red.performClick();
        idle();
        assertEquals(color(R.color.red), DataSupport.find(NoteContent.class, note.getId()).getColor());
        holder(main, 0).blue.performClick();
        idle();
        assertEquals(color(R.color.blue), DataSupport.find(NoteContent.class, note.getId()).getColor());
        holder(main, 0).green.performClick();
        idle();
        NoteContent saved = DataSupport.find(NoteContent.class, note.getId());
        assertEquals(color(R.color.green), saved.getColor());
        // Changing the colour must not disturb the other columns.
        assertEquals("Plan", saved.getTitle());
    }

    @Test
    public void scrollingDownPastTheThresholdHidesToolbarAndButtonAndScrollingUpShowsThem() {
        // Eight rows dated 2024.01.01 to 2024.01.08 make the list long enough to scroll.
        for (int i = 0; i < 8; i++) {
            note("note " + i, "2024.01.0" + (i + 1) + " 周一 09:00:00", R.color.red);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = list(main);

        // Two small steps totalling 90 px down are expected to leave the toolbar in place.
        list.scrollBy(0, 60);
        list.scrollBy(0, 30);
        idle();
        assertEquals(0f, main.toolbar.getTranslationY(), 0.5f);

        // A further 110 px down, 200 px in all, is expected to hide both bars.
        list.scrollBy(0, 100);
        list.scrollBy(0, 10);
        idle();
        // The toolbar moves up by its full height, and the fab moves down at least its height; 0.5
        // allows for float rounding.
        assertEquals(-main.toolbar.getHeight(), main.toolbar.getTranslationY(), 0.5f);
        assertTrue(main.fab.getTranslationY() >= main.fab.getHeight());

        // Scrolling 160 px back up is expected to return both bars to a translation of 0.
        list.scrollBy(0, -150);
        list.scrollBy(0, -10);
        idle();
        assertEquals(0f, main.toolbar.getTranslationY(), 0.5f);
        assertEquals(0f, main.fab.getTranslationY(), 0.5f);
    }

    /**
     * Saves the row so save() fills in its id, and returns it so tests can look it up by id later.
     */
    private static NoteContent note(String title, String time, int colorRes) {
        NoteContent note = new NoteContent();
        note.setTitle(title);
        note.setContent("text of " + title);
        note.setTime(time);
        // Stores the resolved colour int, the same form color() gives to the assertions.
        note.setColor(color(colorRes));
        note.save();
        return note;
    }

    private static List<NoteContent> stored() {
        // Sorts on the time string; the yyyy.MM.dd prefix makes descending string order
        // newest-first, so "2024.01.02" comes before "2024.01.01".
        return DataSupport.order("time desc").find(NoteContent.class);
    }

    private static int color(int colorRes) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), colorRes);
    }

    private static NoteDetailedActivity detail(Intent extras) {
        // putExtras copies the given intent's extras into one aimed at NoteDetailedActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailedActivity.class).putExtras(extras);
        return Robolectric.buildActivity(NoteDetailedActivity.class, intent).setup().get();
    }

    private static void idle() {
        // Runs every main-looper task due within the next 3 seconds of simulated time, so delayed
        // work started by clicks and scrolls has finished before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    private static NoteAdapter.ViewHolder holder(MainActivity main, int position) {
        // Returns null for a position that is not laid out; the cast exposes the adapter's view
        // fields.
        return (NoteAdapter.ViewHolder) list(main).findViewHolderForAdapterPosition(position);
    }

    private static String title(MainActivity main, int position) {
        return holder(main, position).titleview.getText().toString();
    }

    private static String text(NoteDetailedActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, before save or cancel reads it.
     */
    private static void edit(NoteDetailedActivity detail, int id, String text) {
        ((EditText) detail.findViewById(id)).setText(text);
    }
}
