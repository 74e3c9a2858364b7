/*
 * Robolectric tests of the knowledge screen. Each test launches the home screen through StartTest,
 * clicks the knowledge tile and builds the started activity from the recorded intent. The list
 * mixes disabled section header rows with question rows. Opening a question flips the ViewFlipper
 * to an answer page. On that page previous and next step over the headers, and the directory
 * button flips back. tearDown empties the shared database through ReminderTest so each test starts
 * from the same data.
 */
package com.lorrono.glubuddy;

import static com.lorrono.glubuddy.ReminderTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorrono.glubuddy.controller.activity.KnowledgeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    @After
    public void tearDown() {
        ReminderTest.clearDatabase();
    }

    private static KnowledgeActivity openKnowledge() {
        Activity main = StartTest.launch();
        click(main, R.id.main_knowledge_layout);
        // Robolectric does not start the next activity by itself, so the intent recorded by the
        // click is taken from the shadow, and setup() runs it through create, start and resume.
        return Robolectric.buildActivity(KnowledgeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void open(KnowledgeActivity knowledge, int position) {
        ListView list = (ListView) knowledge.findViewById(R.id.knowledge_list);
        // performItemClick needs a row view, and a freshly inflated one from the adapter serves;
        // the position is also passed as the id. Idling the main looper afterwards runs posted
        // work, so the flipper and texts are updated before anything is asserted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ReminderTest.idle();
    }

    @Test
    public void questionOpensItsAnswerAndNextAndPreviousMoveThroughTheQuestions() {
        KnowledgeActivity knowledge = openKnowledge();
        ListView list = (ListView) knowledge.findViewById(R.id.knowledge_list);
        ListAdapter adapter = list.getAdapter();
        // The twelve rows are three section headers plus the questions under them: rows 0, 4 and 8
        // are headers and the others are questions.
        assertEquals(12, adapter.getCount()); // three sections of three questions
        assertEquals("Blood glucose basics", ((TextView) adapter.getView(0, null, list)
                .findViewById(R.id.simple_dark_list_item_text)).getText().toString());
        // Row 4 is the second section header, so it cannot be clicked.
        assertFalse(adapter.isEnabled(4));
        assertEquals("What is HbA1c?", ((TextView) adapter.getView(3, null, list)
                .findViewById(R.id.knowledge_list_item_question_text)).getText().toString());

        ViewFlipper flipper = (ViewFlipper) knowledge.findViewById(R.id.knowledge_flipper);
        open(knowledge, 3);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("What is HbA1c?", text(knowledge, R.id.knowledge_title_text));
        String answer = text(knowledge, R.id.knowledge_content_text);
        // The answer is passed as the failure message so a failed check shows the real text; the
        // contains check requires a real line break after the first sentence.
        assertTrue(answer, answer.startsWith("HbA1c shows your average blood glucose") && answer.contains(".\nMany adults"));

        // From row 3 the next question is row 5, because row 4 is a header and is skipped.
        click(knowledge, R.id.knowledge_next_button); // into the next section
        assertEquals("How do I measure my blood glucose?", text(knowledge, R.id.knowledge_title_text));
        click(knowledge, R.id.knowledge_prev_button);
        assertEquals("What is HbA1c?", text(knowledge, R.id.knowledge_title_text));
        click(knowledge, R.id.knowledge_directory_button);
        assertEquals(0, flipper.getDisplayedChild());
    }

    @Test
    public void titleWithAnEntityIsShownWhole() {
        ListView list = (ListView) openKnowledge().findViewById(R.id.knowledge_list);
        // Row 8 is the third header; its title must show the ampersand itself and the words on
        // both sides of it.
        assertEquals("Lows & highs", ((TextView) list.getAdapter().getView(8, null, list)
                .findViewById(R.id.simple_dark_list_item_text)).getText().toString());
    }

    @Test
    public void firstQuestionHasNoPreviousAndLastHasNoNext() {
        KnowledgeActivity knowledge = openKnowledge();
        // Row 1 is the first question in the list and row 11 the last, so each tests one end of
        // the navigation.
        open(knowledge, 1);
        assertEquals("What is blood glucose?", text(knowledge, R.id.knowledge_title_text));
        assertFalse(knowledge.findViewById(R.id.knowledge_prev_button).isEnabled());
        // The flipper returns to the list first, because open clicks an item on the list page.
        click(knowledge, R.id.knowledge_directory_button);
        open(knowledge, 11);
        assertEquals("How can I keep my blood glucose in range?", text(knowledge, R.id.knowledge_title_text));
        assertFalse(knowledge.findViewById(R.id.knowledge_next_button).isEnabled());
        assertTrue(knowledge.findViewById(R.id.knowledge_prev_button).isEnabled());
    }
}
