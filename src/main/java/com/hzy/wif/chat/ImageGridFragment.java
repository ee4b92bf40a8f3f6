/*
 * Lists every video the media store reports, newest first, in a three-column grid, and returns the
 * tapped one to the host activity as its result. refresh requeries the store into the videos list
 * that the adapter displays, and shows the no-data hint when nothing is found. Tapping a cell sets
 * RESULT_OK with the path and the length, then finishes the host.
 */
package com.hzy.wif.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hzy.wif.R;
import com.hzy.wif.base.BaseFragment;
import com.hzy.wif.chat.domain.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 选择视频 (in ImageGridActivity): the device's videos in a grid with their length; tapping one hands its path
 * and length ("path", "dur" in ms) back to the opening screen as the result.
 */
public class ImageGridFragment extends BaseFragment {
    /**
     * Backing list of the adapter; refresh clears and refills it in place so the adapter sees the
     * new rows.
     */
    private final List<VideoEntity> videos = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_image_grid;
    }

    @Override
    public void initView(@NotNull View view) {
        recyclerView = view.findViewById(R.id.rv_image_grid);
    }

    @Override
    public void initData() {
        BaseQuickAdapter<VideoEntity, BaseViewHolder> adapter =
                new BaseQuickAdapter<VideoEntity, BaseViewHolder>(R.layout.item_image_grid, videos) {
                    @Override
                    protected void convert(BaseViewHolder helper, VideoEntity item) {
                        Glide.with(mContext).load(item.filePath).into((ImageView) helper.getView(R.id.iv_image_grid));
                        // The length is stored in milliseconds and divided down to whole seconds
                        // before formatting. For example, 75000 ms gives 75, shown as 01:15, while
                        // 1999 ms truncates to 1, shown as 00:01.
                        helper.setText(R.id.tv_image_grid_dur, DateUtils.formatElapsedTime(item.duration / 1000));
                    }
                };
        recyclerView.setLayoutManager(new GridLayoutManager(getMInstance(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            VideoEntity video = videos.get(position);
            // The host is finished right after the result is set, so one tap both chooses the
            // video and closes the picker.
            getMInstance().setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath).putExtra("dur", video.duration));
            getMInstance().finish();
        });
        refresh();
    }

    @Override
    public void refresh() {
        // Cleared first so that repeated refreshes replace the rows instead of adding duplicates.
        videos.clear();
        // Asks for all columns of external videos, sorted by date added descending, so the newest
        // video comes first.
        Cursor cursor = getMInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, which then shows the no-data hint.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                video.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                video.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                video.size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                video.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                videos.add(video);
            }
            cursor.close();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        if (videos.isEmpty()) {
            setLoadShow("", getNO_DATA_REFRESH());
        } else {
            setLoadGone();
        }
    }
}
