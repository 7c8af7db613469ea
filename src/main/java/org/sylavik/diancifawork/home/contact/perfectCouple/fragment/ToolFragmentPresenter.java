/*
 * Fills a RecyclerView with three tool entries whose taps start a single-image gallery pick, a
 * camera shot or a file pick. Each picker casts the presenter's mContext to Activity, so that
 * context must be an Activity, and results return through that Activity's onActivityResult.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.fragment;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import org.sylavik.diancifawork.R;

public class ToolFragmentPresenter extends ToolFragmentContract.Presenter {
    /**
     * This list is handed to the adapter in bindRecycler, and entries added to it appear after the
     * notify call.
     */
    private List<ToolModel> data = new ArrayList<>();
    private ToolAdapter mAdapter;


    @Override
    public void bindRecycler(RecyclerView rv) {
        mAdapter = new ToolAdapter(R.layout.item_tool_iv, data);
        mAdapter.bindToRecyclerView(rv);
        getData();
    }

    /**
     * Each call appends three more entries, so calling it twice shows each tool twice. It needs
     * mAdapter, so it cannot run before bindRecycler.
     */
    public void getData() {
        data.add(new ToolModel(R.drawable.ic_tool_photo, "照片", view -> selectPic()));
        data.add(new ToolModel(R.drawable.ic_tool_camera, "拍照", view -> takePhoto()));
        data.add(new ToolModel(R.drawable.ic_tool_file, "文件", view -> selectFile()));
        mAdapter.notifyDataSetChanged();
    }

    private void selectPic() {
        PictureSelector.create((Activity) mContext)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .sizeMultiplier(0.5f)// glide 加载图片大小
                .compress(true)// 是否压缩
                .isGif(false)// 是否显示gif图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * This uses the same request code as selectPic, so the Activity cannot tell a camera shot from
     * a gallery pick by request code alone.
     */
    private void takePhoto() {
        PictureSelector.create((Activity) mContext)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    private void selectFile() {
        // Results come back under request code 600, which differs from the image pickers' code.
        // The size limit works out to 20 × 1024 × 1024 = 20,971,520 bytes.
        new LFilePicker()
                .withActivity((Activity) mContext)
                .withRequestCode(600)
                .withMutilyMode(false)
                .withStartPath("/storage/emulated/0/Download")//指定初始显示路径
                .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                .withFileSize(20 * 1024 * 1024)//指定文件大小为20M
                .start();
    }

}
