/*
 * Shows one note's editor, either to create a new note or to edit and delete a stored one, with
 * storage through LitePal. startAction launches it with a single int extra. onCreate reads the
 * "ADD" and "ID" extras to choose the mode. An existing note is loaded, its colour painted on the
 * background and status bar, its fields filled, and the hidden editor revealed with animations. A
 * new note first shows a colour chooser, whose buttons set titleColor and then run the same
 * reveal. titleColor is shared state that saveData and updateData persist, and the save, delete
 * and cancel actions each end with finish().
 */
package com.example.ljh99.note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class NoteDetailedActivity extends AppCompatActivity {
    /**
     * Holds the loaded record only in edit mode; saveData and updateData build their own local
     * objects instead of changing this one.
     */
    NoteContent noteContent;
    private EditText titleEdit, contentEdit;
    private TextView save, delete, cancel,timeDetailed;
    /**
     * Id is the row id from the "ID" extra and is the key for delete and update; askNumber is the
     * mode value from the "ADD" extra.
     */
    private int Id, askNumber;
    private CardView maxcard, mincard;
    /**
     * The value -1 means no colour has been picked on this screen; changeColor and the chooser
     * buttons replace it with a resolved colour int.
     */
    private int titleColor = -1;
    private ImageView red, blue, green;
    final static int ADD = 1;
    private LinearLayout layoutBg;

    /**
     * Only one extra is put, under the caller's key. Passing "ADD" with 1 opens create mode, and
     * passing "ID" with a row id opens that note. The options bundle is forwarded to startActivity
     * only when it is non-null.
     */
    public static void startAction(Context context, String key, int Id, Bundle options) {
        Intent intent = new Intent(context, NoteDetailedActivity.class);
        intent.putExtra(key, Id);
        if (options != null) {
            context.startActivity(intent, options);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detailed);
        red = (ImageView) findViewById(R.id.setcolor_red);
        blue = (ImageView) findViewById(R.id.setcolor_blue);
        green = (ImageView) findViewById(R.id.setcolor_green);
        save = (TextView) findViewById(R.id.save_date);
        delete = (TextView) findViewById(R.id.delete_date);
        cancel = (TextView) findViewById(R.id.cancel_date);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        timeDetailed=(TextView)findViewById(R.id.time_detailed);
        maxcard = (CardView) findViewById(R.id.card);
        mincard = (CardView) findViewById(R.id.mincard);
        layoutBg = (LinearLayout) findViewById(R.id.layout_bg);
        // askNumber equal to ADD (1) means a new note is being created; any other value, including
        // the -1 default when the "ADD" extra is absent, opens the existing note with the "ID"
        // extra.
        askNumber = getIntent().getIntExtra("ADD", -1);
        Id = getIntent().getIntExtra("ID", -1);
        if (askNumber != ADD) {
            // Looks up the row by primary key; its stored colour is applied before the entrance
            // animations start, so the cards slide in over the note's own colour.
            noteContent = DataSupport.find(NoteContent.class, Id);
            layoutBg.setBackgroundColor(noteContent.getColor());
            StatusBarCompat.setStatusBarColor(NoteDetailedActivity.this, noteContent.getColor(), true);
            showData();
            // Must run on this path because the save bar and card containers are hidden until a
            // note is shown.
            showview();
            slideInColorDots();
            showCard();
        } else {
            showChoseColor();
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button inserts in create mode and overwrites the row matching Id in
                // edit mode.
                if (askNumber != ADD) {
                    updateData();
                } else {
                    saveData();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(ContextCompat.getColor(NoteDetailedActivity.this, R.color.red));
            }
        });
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(ContextCompat.getColor(NoteDetailedActivity.this, R.color.blue));
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeColor(ContextCompat.getColor(NoteDetailedActivity.this, R.color.green));
            }
        });
    }

    private void showData() {
        titleEdit.setText(noteContent.getTitle());
        contentEdit.setText(noteContent.getContent());
        timeDetailed.setText(noteContent.getTime());
    }


    /**
     * Besides repainting, this records the pick in titleColor so the next save or update writes
     * it.
     */
    private void changeColor(int color) {
        layoutBg.setBackgroundColor(color);
        StatusBarCompat.setStatusBarColor(NoteDetailedActivity.this, color, true);
        titleColor = color;
    }

    private void saveData() {
        // A local object shadows the field, so each save inserts a new row.
        NoteContent noteContent = new NoteContent();
        noteContent.setTitle(titleEdit.getText().toString());
        noteContent.setContent(contentEdit.getText().toString());
        noteContent.setTime(currentTime());
        // Falls back to red when titleColor is still -1, that is, when no colour was picked on
        // this screen.
        if (titleColor != -1) {
            noteContent.setColor(titleColor);
        } else
            noteContent.setColor(ContextCompat.getColor(NoteDetailedActivity.this, R.color.red));
        noteContent.save();
        finish();
    }

    private void deleteData() {
        // The int Id is turned into a string to fill the "?" placeholder in the where clause.
        DataSupport.deleteAll(NoteContent.class, "id=?", Id + "");
        finish();
    }

    private void updateData() {
        // A fresh object carries only the values to write; updateAll applies them to rows matching
        // the id.
        NoteContent noteContent = new NoteContent();
        noteContent.setTitle(titleEdit.getText().toString());
        noteContent.setContent(contentEdit.getText().toString());
        noteContent.setTime(currentTime());
        // The colour is set only when one was picked on this screen; otherwise this object's
        // colour is left unset.
        if (titleColor != -1) {
            noteContent.setColor(titleColor);
        }
        noteContent.updateAll("id=?", Id + "");
        finish();
    }

    private String currentTime() {
        // The pattern gives year.month.day, the weekday abbreviated for the default locale, and
        // 24-hour time with seconds; the result is stored as the note's time text.
        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy.MM.dd E HH:mm:ss");
        return simpleFormatter.format(new Date(System.currentTimeMillis()));
    }

    private void slideInColorDots() {
        // All three dots start 500 px right of their laid-out spots and slide back. Each slide
        // lasts 500 ms, after delays of 700, 800 and 1000 ms, so blue, then red, then green
        // arrive; green settles at about 1500 ms.
        green.setTranslationX(500);
        blue.setTranslationX(500);
        red.setTranslationX(500);
        blue.animate().translationX(0).setDuration(500)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setStartDelay(700)
                .start();
        red.animate().translationX(0).setDuration(500)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setStartDelay(800)
                .start();
        green.animate().translationX(0).setDuration(500)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setStartDelay(1000)
                .start();
    }

    private void showCard() {
        // The main card starts 2000 px below and transparent, then rises and fades in over 850 ms
        // after a 200 ms delay.
        maxcard.setTranslationY(2000);
        maxcard.setAlpha(0);
        mincard.setAlpha(0);
        // The small card fades in after 900 ms using the animator's default duration.
        mincard.animate().alpha(1.1f).setStartDelay(900).start();
        maxcard.animate().translationY(0).alpha(1.1f)
                .setDuration(850)
                .setInterpolator(new DecelerateInterpolator(1.0f))
                .setStartDelay(200)
                .start();
        // The three action buttons start 500 px above and transparent, and animate with the same
        // timing as the main card so they land together.
        save.setTranslationY(-500);
        delete.setTranslationY(-500);
        cancel.setTranslationY(-500);
        save.setAlpha(0);
        delete.setAlpha(0);
        cancel.setAlpha(0);
        save.animate().translationY(0).alpha(1.1f)
                .setDuration(850)
                .setInterpolator(new DecelerateInterpolator(1.0f))
                .setStartDelay(200)
                .start();
        delete.animate().translationY(0).alpha(1.1f)
                .setDuration(850)
                .setInterpolator(new DecelerateInterpolator(1.0f))
                .setStartDelay(200)
                .start();
        cancel.animate().translationY(0).alpha(1.1f)
                .setDuration(850)
                .setInterpolator(new DecelerateInterpolator(1.0f))
                .setStartDelay(200)
                .start();
    }
    private void showview(){
        // Both containers are hidden in the layout until this runs.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.save_text_layout);
        FrameLayout frameLayout=(FrameLayout)findViewById(R.id.card_layout);
        linearLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Each color button records titleColor before showing the editor, so saveData stores that
     * choice instead of the red fallback.
     */
    private void showChoseColor() {
        // The chooser is shown only on the create path and is hidden again inside each button
        // handler.
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.chose_color_layout);
        linearLayout.setVisibility(View.VISIBLE);
        final FloatingActionButton red = (FloatingActionButton) findViewById(R.id.chose_red);
        final FloatingActionButton blue = (FloatingActionButton) findViewById(R.id.chose_blue);
        final FloatingActionButton green = (FloatingActionButton) findViewById(R.id.chose_green);
        // Slide-in is applied to green and blue only; the red button stays where it is laid out.
        inChoseColor(red, blue, green);
        red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler repeats one sequence: record the colour, paint background and
                // status bar, play the same reveal as the edit path, then hide the chooser.
                titleColor = ContextCompat.getColor(NoteDetailedActivity.this, R.color.red);
                layoutBg.setBackgroundColor(titleColor);
                StatusBarCompat.setStatusBarColor(NoteDetailedActivity.this, titleColor, true);
                showCard();
                showview();
                slideInColorDots();
                linearLayout.setVisibility(View.INVISIBLE);
            }
        });
        green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleColor = ContextCompat.getColor(NoteDetailedActivity.this, R.color.green);
                layoutBg.setBackgroundColor(titleColor);
            StatusBarCompat.setStatusBarColor(NoteDetailedActivity.this,titleColor,true);
                showCard();
                showview();
                slideInColorDots();
                linearLayout.setVisibility(View.INVISIBLE);
            }
        });
        blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleColor = ContextCompat.getColor(NoteDetailedActivity.this, R.color.blue);
                layoutBg.setBackgroundColor(titleColor);
                StatusBarCompat.setStatusBarColor(NoteDetailedActivity.this,titleColor,true);
                showCard();
                showview();
                slideInColorDots();
                linearLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void inChoseColor(View red, View blue, View green) {
        // Green comes in from 500 px left and blue from 500 px right, each over 700 ms after a 100
        // ms delay.
        green.setTranslationX(-500);
        blue.setTranslationX(500);
        green.animate().translationX(0).setDuration(700)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setStartDelay(100)
                .start();
        blue.animate().translationX(0).setDuration(700)
                .setInterpolator(new DecelerateInterpolator(1f))
                .setStartDelay(100)
                .start();
    }
}
