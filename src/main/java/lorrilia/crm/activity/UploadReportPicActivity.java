/*
 * Lets the user pick report photos from the gallery or camera and uploads them one at a time. Each
 * chosen path is kept as an ImageStatus in paths and as an UploadImgView in mUploadImgsUI, and the
 * grid draws from paths. The upload button marks every image as uploading, then uploadFile sends
 * the first path that has not failed this round. Its result reaches handler, which drops the image
 * on success or records it as failed, then schedules uploadFile again after one second. The loop
 * stops when nothing is left, all remaining images have failed, the network is down or the
 * activity is destroyed.
 */
package lorrilia.crm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorrilia.crm.R;
import lorrilia.crm.constent.Constents;
import lorrilia.crm.customview.SimpleDraweeViewProgress;
import lorrilia.crm.customview.UploadImgView;
import lorrilia.crm.utils.ImageUtil;
import lorrilia.crm.utils.UIUtil;

/**
 * 报告照片上传
 */
public class UploadReportPicActivity extends ParentActivity {

  @ViewInject(R.id.upload_id)
  private Button mupload_id;
  @ViewInject(R.id.the_title_left_btn)
  private ImageView mLeftBtn;
  /**
   * Read from the "Id" intent extra and passed to every upload; startActivity below sets no extra,
   * so it is null when launched that way.
   */
  private String Id;
  private List<ImageStatus> paths;

  /**
   * status is the uploading flag passed to UploadImgView.initial.
   */
  class ImageStatus {
    String filePath;
    boolean status;

    ImageStatus(String filePath, boolean status) {
      this.filePath = filePath;
      this.status = status;
    }
  }

  /**
   * Paths that failed in the current round; cleared on each upload press and skipped by
   * getFilePath.
   */
  private List<String> fialdFilePath;
  /**
   * Set in onDestroy so a pending delayed uploadFile does nothing.
   */
  private boolean isFinish = false;

  public static final void startActivity(Context fatherActivity) {
    Intent intent = new Intent();
    intent.setClass(fatherActivity, UploadReportPicActivity.class);
    fatherActivity.startActivity(intent);
  }

  private Button picture;
  private Button camera;
  private GridView grid;
  private GridAdapter aAdapter;
  /**
   * Becomes true once any image uploads and is returned to the caller by close.
   */
  private boolean uploadSuccess = false;
  private Handler handler = new Handler() {
    // what is 1 for success and 2 for failure; obj is the file path.
    public void handleMessage(android.os.Message msg) {
      int result = msg.what;
      String filePath = (String) msg.obj;
      if (result == 1) {
        uploadSuccess = true;
        // Removing the entry makes the next getFilePath move on to another image.
        removeImageFile(filePath);
        mUploadImgsUI.remove(filePath);
        aAdapter.notifyDataSetChanged();
      } else if (result == 2) {
        fialdFilePath.add(filePath);
        mUploadImgsUI.get(filePath).uploadFiald();
      }

      // Every result, success or failure, schedules the next uploadFile after 1000 ms; uploadFile
      // decides whether to stop.
      handler.postDelayed(runnable, 1000);
    }
  };
  Handler handlers = new Handler();
  Runnable runnable = new Runnable() {
    public void run() {
      uploadFile();
    }
  };

  /**
   * 返回结果码
   */
  private final int UPLOADIMG = 1002;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fresco must be initialized before any drawee view, such as the grid's
    // SimpleDraweeViewProgress, is inflated.
    Fresco.initialize(m_act);
    setContentView(R.layout.activity_upload_report_pic);
    ViewUtils.inject(m_act);
    mLeftBtn.setVisibility(View.VISIBLE);
    Id = getIntent().getStringExtra("Id");
    paths = new ArrayList<ImageStatus>();
    fialdFilePath = new ArrayList<String>();
    mUploadImgsUI = new HashMap<String, UploadImgView>();
    aAdapter = new GridAdapter();
    picture = (Button) findViewById(R.id.picture);
    camera = (Button) findViewById(R.id.camera);
    grid = (GridView) findViewById(R.id.grid);
    grid.setAdapter(aAdapter);
    // Both gallery pick and camera capture deliver their paths through onActivityResult.
    picture.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ImageUtil.GetSinglePic.action(UploadReportPicActivity.this, 10);
      }
    });
    camera.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        ImageUtil.GetSinglePic.action(UploadReportPicActivity.this, true, false);
      }
    });
  }

  @OnClick(R.id.the_title_left_btn)
  public void goback(View v) {
    close();
  }

  @OnClick(R.id.upload_id)
  public void uploadImg(View v) {
    if (check()) {
      fialdFilePath.clear();
      // Marks every image as uploading before the first file is sent.
      changeStatus(true);
      uploadFile();
    }
  }

  private boolean check() {
    // An empty selection shows a dialog instead of starting the loop.
    if (paths == null || paths.size() == 0) {
      UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请选择合同照片", Toast.LENGTH_LONG);
      return false;
    }
    return true;
  }

  /**
   * Needs a view in mUploadImgsUI for every path in paths.
   */
  private void changeStatus(boolean status) {
    for (ImageStatus image : paths) {
      image.status = status;
      mUploadImgsUI.get(image.filePath).initial(status);
    }
  }

  private Map<String, UploadImgView> mUploadImgsUI;

  /**
   * Removes only the first entry with a matching path.
   */
  private void removeImageFile(String filePath) {

    for (ImageStatus obj : paths) {
      if (obj.filePath.equals(filePath)) {
        paths.remove(obj);
        break;
      }
    }
  }

  /**
   * Returns the first grid path not in fialdFilePath. For example, [a, b, c] with a failed gives
   * b. If every path failed it returns the last one, and with no items it returns "". uploadFile
   * checks the all-failed case before calling.
   */
  private String getFilePath() {
    String result = "";
    for (int i = 0; i < aAdapter.getCount(); i++) {
      result = aAdapter.getItem(i);
      if (!fialdFilePath.contains(result)) {
        break;
      }
    }
    return result;
  }

  private void uploadFile() {
    // 判断网络是否连接！
    if (!Constents.NETCONNECTION_STATE) {
      UIUtil.showMessageDialog(m_act, getLayoutInflater(), "请检查网络是否连接！", Toast.LENGTH_LONG);
      changeStatus(false);
      return;
    }

    if (paths.size() == 0) {
      return;
    }
    if (isFinish)
      return;
    // For example, three images left with three failures: stop and show them idle.
    if (fialdFilePath.size() == paths.size()) {
      changeStatus(false);
      return;
    }

    // If no view is found, no result message is sent, so the loop waits for the next upload press.
    UploadImgView view = mUploadImgsUI.get(getFilePath());
    if (view != null) {
      view.uploadImage(new UploadImgView.OnUploadCompleteListener() {

        @Override
        public void onComplete(boolean result, String filePath) {
          Message msg = new Message();
          if (result)
            msg.what = 1;
          else
            msg.what = 2;
          msg.obj = filePath;
          handler.sendMessage(msg);
        }

      }, Id);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each returned path is added as idle with its own UploadImgView before the grid is refreshed.
    ImageUtil.GetSinglePic.onGetPicByResult(this, requestCode, resultCode, data, new ImageUtil.GetSinglePic.OnImageGetListener() {

      @Override
      public void onImageGetListener(List<String> getPaths) {
        for (String path : getPaths) {
          ImageStatus status = new ImageStatus(path, false);
          paths.add(status);
          UploadImgView view = new UploadImgView(m_act, null); // a picture not yet shown in the grid uploads through it
          view.setImageFile(path);
          mUploadImgsUI.put(path, view);
        }
        aAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Items come straight from paths, so positions follow paths order.
   */
  class GridAdapter extends BaseAdapter {

    class ViewHolder {
      SimpleDraweeViewProgress image;
      ImageView delete;
    }

    @Override
    public int getCount() {
      return paths.size();
    }

    @Override
    public String getItem(int position) {
      return paths.get(position).filePath;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // A new UploadImgView is built on every call; convertView is not reused.
      ViewHolder vh = new ViewHolder();
      UploadImgView itemView = new UploadImgView(m_act, null);
      vh.image = (SimpleDraweeViewProgress) itemView.findViewById(R.id.image);
      vh.delete = (ImageView) itemView.findViewById(R.id.delete);
      itemView.setTag(vh);
      final String path = getItem(position);
      vh.image.setImageURI(Uri.fromFile(new File(path)));

      vh.image.setTag(path);
      vh.delete.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          paths.remove(path);
          // removeImageFile drops the path's ImageStatus, and notifyDataSetChanged redraws the
          // grid without it.
          removeImageFile(path);
          notifyDataSetChanged();
        }
      });
      itemView.setImageFile(path);
      ImageStatus obj = paths.get(position);

      // Restores the uploading or idle look after the grid redraws.
      itemView.initial(obj.status);
      if (mUploadImgsUI.get(path) == null || mUploadImgsUI.get(path).getParent() == null) // keep the shown cell, not GridView's measuring copy
        mUploadImgsUI.put(path, itemView);
      return itemView;
    }

    @Override
    public void notifyDataSetInvalidated() {
      super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops any upload scheduled by handler from running after destruction.
    isFinish = true;
  }

  /**
   * Returns result code UPLOADIMG with the uploadSuccess flag in the "uploadSuccess" extra.
   */
  private void close() {
    Intent i = new Intent();
    i.putExtra("uploadSuccess", uploadSuccess);
    setResult(UPLOADIMG, i);
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes through close so the caller always gets the result; returning false leaves other
    // keys to default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      close();
    }
    return false;
  }
}
