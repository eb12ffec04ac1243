/*
 * Shows the saved notes, newest first, in a RecyclerView and lets the user open a new-note screen
 * from the floating button. onCreate opens the LitePal database, loads the notes into list and
 * gives that same list to NoteAdapter. It also registers a scroll listener whose onHide and onShow
 * callbacks slide the toolbar and button away or back. Each onResume refills list in place from
 * the database and then notifies the adapter, so edits made in other screens show up. When the
 * database holds no notes, a welcome note is first saved and shown.
 */
package com.example.ljh99.note;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

//这是主页面，为首页，显示记事本事件列表

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    /**
     * The same List object is handed to NoteAdapter, so it must be changed in place and never
     * reassigned after onCreate, or the adapter would keep showing the old list.
     */
    List<NoteContent> list;
    NoteAdapter noteAdapter;
    FloatingActionButton fab;
    FloatingActionButton fabOne;
    FloatingActionButton fabTwo;
    FloatingActionButton fabThree;
    FrameLayout frameLayout = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // exact list; onResume also runs right after onCreate, so the first query's rows are
        // fetched again here.
        list.clear();
        List<NoteContent> newlist = DataSupport.order("time desc").find(NoteContent.class);
        // With no saved notes, sayHello appends and saves a welcome note; newlist is empty then,
        // so addAll adds nothing and the list shows only that note.
        if (newlist.size()==0){
            sayHello();
        }
        list.addAll(newlist);
        noteAdapter.notifyDataSetChanged();
    }

    //Oncreate方法，初始化主页面。
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Opens or creates the LitePal database before the first query below.
        LitePal.getDatabase();
        list = DataSupport.order("time desc").find(NoteContent.class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //Recyclerview的隐藏/显示监听管理
        recyclerView.addOnScrollListener(new onSlipRecycler() {
            @Override
            public void onHide() {
                hideView();
            }

            @Override
            public void onShow() {
                showViews();
            }
        });
        noteAdapter = new NoteAdapter(list);
        recyclerView.setAdapter(noteAdapter);

        //浮动按钮添加监听器，跳转创建新事件活动
        fab = (FloatingActionButton) findViewById(R.id.add_note);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene transitions need API 21 (Lollipop) or later; the fab is the shared element
                // under the name "transition", and older devices start the screen without options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NoteDetailedActivity.startAction(MainActivity.this, "ADD" , NoteDetailedActivity.ADD, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, fab, "transition").toBundle());
                }else{
                    NoteDetailedActivity.startAction(MainActivity.this, "ADD" , NoteDetailedActivity.ADD, null);
                }
            }
        });

        // For the entry animation the fab starts 500 px below and the toolbar 500 px above their
        // places, and both slide to 0 over 1000 ms after a 30 ms delay.
        fab.setTranslationY(500);
        fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(0.5f)).setDuration(1000).setStartDelay(30).start();
        toolbar.setTranslationY(-500);
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(0.5f)).setDuration(1000).setStartDelay(30).start();

    }


//***************************************************************************//
//显示/隐藏管理方法                                                               //
//***************************************************************************//

    //列表向下滑动时隐藏浮动菜单button和标题栏
    public void hideView() {

        // Moves the toolbar up by its own height so it sits fully above the top edge; a
        // ViewPropertyAnimator starts on the next frame even without start().
        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(1.0f));

        // The cast requires the fab's parent to be a FrameLayout. Adding the bottom margin pushes
        // the fab fully off screen: a 168 px fab with a 48 px margin moves 216 px down.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fab.animate().translationY(fab.getHeight() + lp.bottomMargin).setInterpolator(new AccelerateInterpolator(1.0f)).start();

    }

    //列表向上滑动时出现浮动菜单button和标题栏
    private void showViews() {

        // Translation 0 returns both views to their laid-out positions, undoing hideView.
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(1.0f));

        fab.animate().translationY(0).setInterpolator(new DecelerateInterpolator(1.0f)).start();
    }

//***************************************************************************//
//对新加入用户置欢迎界面                                                          //
//***************************************************************************//

    private void sayHello(){
        // Builds the welcome note, saves it and appends it to list, leaving the adapter
        // notification to the caller. Because it is saved, later resumes find it in the database,
        // so it is only created while no notes are stored.
        NoteContent noteContent = new NoteContent();
        noteContent.setTitle("不点一下我吗？？？");
        noteContent.setContent("欢迎使用该应用，首先，感谢你的支持！\n" +
                "关于该应用的界面：\n" +
                "市面上各种强大的便签已经很多了，但是我很喜欢生活中那种便利贴（便签）的多彩，于是凭着自己一般的编程水平，和比较差的艺术审美，设计出了该软件。当然了，为了避免过于单调，我同时加入了很多简单的动画。这个在你使用的过程中会体验的到。\n\n" +

                "使用：\n"+
                "1.第一版功能还是非常简单的，就真的像便利贴一样，只能记录文字，颜色提醒功能,我知道这么少的功能也许会让你没有使用的欲望,但是其他功能我会在后续版本中加入，现在，让我告诉你怎么使用吧！！！\n\n"+
                "2.在添加一条新的笔记时，你可以通过设置卡片的颜色来确定笔记的重要程度，也可以在事件列表中向左滑动小卡片来设置颜色。\n\n"+
                "3.在编辑完事件时，要保存请按下SAVE按钮，不保存直接按下CANCEL按钮或者返回键。\n"+
                "你看，真的就这么简单。赶紧去添加一个事件吧，事件越多，列表动画才会明显哦！！！");
        noteContent.setColor(ContextCompat.getColor(this,R.color.red));
        noteContent.setTime("2017.03.28 周二 17:16:10");
        noteContent.save();
        list.add(noteContent);
    }

}
