/*
 * Binds the list of NoteContent rows, the same list object MainActivity owns, to card views in a
 * RecyclerView. onCreateViewHolder wires each row's listeners, and every listener looks up the
 * row's position at click time. Tapping a card opens NoteDetailedActivity with the note's id, the
 * delete button removes the note from the database and from the list, and the three color buttons
 * store a new color through saveColor. onBindViewHolder fills the views and calls
 * runEnterAnimation, whose lastAnimatedPosition and animationsLocked fields make rows slide in
 * once, in a staggered pass.
 */
package com.example.ljh99.note;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 记事本列表适配器
 */

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {
    /**
     * Set from the parent in onCreateViewHolder and used by the click listeners; it is null until
     * the first row is created, and the cast to Activity below needs it to be an activity.
     */
    Context mcontext;

    private List<NoteContent> noteList = new ArrayList<>();

    /**
     * lastAnimatedPosition is the highest position that has run the entry animation, and
     * animationsLocked turns true once any entry animation ends, after which no row animates
     * again. delayEnterAnimation stays true here, so each row waits 100 ms per position.
     */
    private boolean animationsLocked = false;
    private int lastAnimatedPosition = -1;
    private boolean delayEnterAnimation = true;

    // 构造函数
    public NoteAdapter(List<NoteContent> list) {
        // Keeps the caller's list itself, not a copy, so changes made by MainActivity appear after
        // it notifies the adapter.
        noteList = list;
    }

    /**
     * Caches a row's views, looked up once per inflated row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleview = null;
        TextView timeview = null;
        TextView content = null;
        Button delete;
        Button blue;
        Button red;
        Button green;
        View touch;
        ImageView bc;

        public ViewHolder(View view) {
            super(view);
            titleview = (TextView)view.findViewById(R.id.title_item);
            timeview = (TextView) view.findViewById(R.id.time_item);
            content = (TextView) view.findViewById(R.id.content_item);
            delete = (Button) view.findViewById(R.id.delete);
            blue = (Button) view.findViewById(R.id.blue);
            red = (Button) view.findViewById(R.id.red);
            green = (Button) view.findViewById(R.id.green);
            touch = view.findViewById(R.id.touch);
            bc = (ImageView) view.findViewById(R.id.bc_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mcontext = parent.getContext();
        View view = LayoutInflater.from(mcontext).inflate(R.layout.recyclerview_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not bind time, because positions shift after removals; a
                // holder being removed reports NO_POSITION (-1), and its tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                NoteContent noteContent = noteList.get(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and later the whole row view is the shared element named
                    // "transition"; the detail screen is told which note to show by its database
                    // id.
                    NoteDetailedActivity.startAction(mcontext, "ID", noteContent.getId(), ActivityOptions.makeSceneTransitionAnimation((Activity) mcontext, view, "transition").toBundle());
                }else{
                    NoteDetailedActivity.startAction(mcontext, "ID", noteContent.getId(), null);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                NoteContent noteContent = noteList.get(position);
                // The database row is deleted by id first, then the list entry; notifyItemRemoved
                // animates the removal and shifts the positions of later rows.
                DataSupport.deleteAll(NoteContent.class,"id=?",noteContent.getId()+"");
                noteList.remove(position);
                notifyItemRemoved(position);
            }
        });

        holder.red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting bc directly shows the new color at once; notifyItemChanged then rebinds
                // the row, which reads the color saveColor has already stored on the note.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int color = ContextCompat.getColor(mcontext, R.color.red);
                saveColor(holder.getAdapterPosition(),color);
                holder.bc.setBackgroundColor(color);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int color = ContextCompat.getColor(mcontext, R.color.blue);
                saveColor(holder.getAdapterPosition(),color);
                holder.bc.setBackgroundColor(color);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
        holder.green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int color = ContextCompat.getColor(mcontext, R.color.green);
                saveColor(holder.getAdapterPosition(),color);
                holder.bc.setBackgroundColor(color);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This runs before the data is set; runEnterAnimation decides from the position and the
        // lock whether this row slides in, so rebinds after the lock, such as after a color
        // change, show no animation.
        runEnterAnimation(holder.itemView, position);
        NoteContent noteContent = noteList.get(position);
        holder.titleview.setText(noteContent.getTitle());
        holder.timeview.setText(noteContent.getTime());
        holder.content.setText(noteContent.getContent());
        holder.bc.setBackgroundColor(noteContent.getColor());
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    /**
     * Updates the in-memory note and every database row whose id matches it; position must be a
     * valid index into noteList.
     */
    public void saveColor(int position , int color){
        NoteContent noteContent = noteList.get(position);
        noteContent.setColor(color);
        noteContent.updateAll("id=?",noteContent.getId()+"");
    }

    /**
     * 列表加载动画函数
     * @param view
     * @param position
     */
    private void runEnterAnimation(View view, int position) {
        // For example, the first layout binds positions 0 to 4, which slide in with delays of 0,
        // 100, 200, 300 and 400 ms; when row 0 finishes at 950 ms the lock is set, so rows bound
        // later, including ones scrolled in, appear without animation.
        if (!animationsLocked && position > lastAnimatedPosition) {// 防止向上滑动的时候也加载动画（即 position < lastAnimatedPosition的时候）
            lastAnimatedPosition = position;
            // Each animated row starts 2000 px below its place and fully transparent.
            view.setTranslationY(2000);
            view.setAlpha(0.f);

            view.animate()
                    .translationY(0).alpha(1.1f)
                    .setStartDelay(delayEnterAnimation ? 100 * position : 0)
                    .setInterpolator(new DecelerateInterpolator(0.8f))
                    .setDuration(950)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Whichever row finishes first sets the lock; rows already animating
                            // keep going.
                            animationsLocked = true;
                        }
                    })
                    .start();
        }
    }
}
