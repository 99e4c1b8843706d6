/*
 * Lets the signed-in user replace their avatar. The camera or album button starts an external
 * pick, the picked Uri is passed to HeadIconCropActivity, and the cropped file is uploaded and
 * shown. After the upload, the new URL is either returned to the caller (when opened with
 * isUserInfoAll) or saved to the profile through updateBasicInfo and copied into UserDao's stored
 * patient info. Request codes 2011 or 203 lead to REQ_CROP, all handled in onActivityResult, and
 * headIconStatus lets onBackPressed report a successful save.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.ui.activity.HeadIconCropActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropParams;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.bean.PictureBean;
import com.valdevia.internet.patient.bean.UserInfoBackBean;
import com.valdevia.internet.patient.net.MainTask;
import com.valdevia.internet.patient.net.UserTask;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @description: 更改头像
 */
public class UserHeaderPicActivity extends BaseTitleActivity {

	/**
	 * Request code for the crop step; it must differ from 2011 (camera) and 203 (album) because
	 * all three share one switch.
	 */
	private static final int REQ_CROP = 30001;
	/**
	 * Intent key for the current avatar URL, which initData shows before any change.
	 */
	public static final String EXTRA_URL = "url";

	private CircularImage ivIcon;
	private String iconUrl;
	private Button btnCamera;
	private Button btnAlbum;

	private String accountId;
	/**
	 * Reset to false when the extras are read and set to true only when updateBasicInfo succeeds;
	 * onBackPressed reads it to pick the result.
	 */
	private boolean headIconStatus;

	/**
	 * When true, the uploaded URL goes back to the caller under "headpic" and the profile update
	 * is skipped.
	 */
	private boolean isUserInfoAll;

	/**
	 * The same instance's uri is the camera's output target and is read back in the 2011 case, so
	 * the capture lands where the result handler looks.
	 */
	private final CropParams mCropParams = new CropParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Camera and storage permissions are requested on API 23 and up; the grant is passed to
		// PermissionGen, whose code-100 handlers below are empty.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE).request();
		}
		setContentView(R.layout.activity_user_header_pic);
	}

	/**
	 * Called from initView, so the account ID, starting URL and return mode are read when the
	 * views are bound.
	 */
	private void getParams_2() {
		accountId = UserDao.getUserId();
		headIconStatus = false;
		iconUrl = getIntent().getStringExtra(EXTRA_URL);
		isUserInfoAll = getIntent().getBooleanExtra("isUserInfoAll",false);
	}

	@Override
	public void initView() {
		super.initView();
		getParams_2();
		setTopTxt("更改头像");
		ivIcon = findViewById(R.id.iv_icon);
		btnCamera = findViewById(R.id.btn_camera);
		btnAlbum = findViewById(R.id.btn_album);
	}

	@Override
	public void initListener() {
		super.initListener();
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes to mCropParams.uri, and the 2011 result reads the image from
				// there rather than from the returned intent.
				Intent intent = CropImage.buildCaptureIntent(mCropParams.uri);
				startActivityForResult(intent, 2011);
			}
		});
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = CropImage.buildCropFromGalleryIntent(mCropParams);
				startActivityForResult(intent, 203);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		ImageLoader.getInstance().displayImage(iconUrl, ivIcon, ImageLoaderUtil.getUserLargeIconConfig());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2011:
					handleCropResult(mCropParams.uri, null, null);
					break;
				case 203:
					handleCropResult(data.getData(), null, null);
					break;
				case REQ_CROP://裁
					final CropImage.ActivityResult result = CropImage.getActivityResult(data);
					iconUrl = "file://" + result.getUri().getPath();
					updateHeaderPic(result.getUri().getPath());
					ImageLoader.getInstance().displayImage(iconUrl, ivIcon, ImageLoaderUtil.getUserLargeIconConfig());
					break;
			}
		}
	}

	/**
	 * Only uri is used; bm and error are ignored, and the crop screen's answer comes back under
	 * REQ_CROP.
	 */
	private void handleCropResult(Uri uri, Bitmap bm, Exception error) {
		Intent intent = new Intent(UserHeaderPicActivity.this, HeadIconCropActivity.class);
		intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);// uri就是图片的Uri
		startActivityForResult(intent, REQ_CROP);
	}

	private void updateHeaderPic(String path) {
		MainTask.UploadingPicture(path,new ApiCallBack2<List<PictureBean>>(this) {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(List<PictureBean> data) {
				super.onMsgSuccess(data);
				// The first PictureBean's URL is taken as the uploaded avatar and every later step
				// uses it.
				ImageLoader.getInstance().displayImage(data.get(0).getUrl(), ivIcon, ImageLoaderUtil.getUserIconConfig());
				if(isUserInfoAll){
					Intent intent = new Intent();
					intent.putExtra("headpic",data.get(0).getUrl());
					setResult(RESULT_OK,intent);
					finish();
				}else {
					updateIcon(data.get(0).getUrl());
				}
			}
		});
	}

	/**
	 * The profile request sends the stored account ID with the new URL, and on success the URL is
	 * written both to the head-pic setting and into the saved LoginResult JSON.
	 */
	private void updateIcon(final String url) {
		Map<String, String> map = new HashMap<>();
		map.put("accountId", accountId);
		map.put("headPic", url);
		UserTask.updateBasicInfo(map, new ApiCallBack2<UserInfoBackBean>(this) {
			@Override
			public void onStart() {
				super.onStart();
				showWaitDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
			}

			@Override
			public void onMsgSuccess(UserInfoBackBean data) {
				super.onMsgSuccess(data);
				UserDao.setPatientHeadPic(url);
				LoginResult loginResult = GsonUtil.fromJson(UserDao.getPatientInfo(), LoginResult.class);
				// If the stored patient info doesn't parse, a fresh LoginResult is used, so the
				// new head pic is still saved.
				if(loginResult == null){
					loginResult = new LoginResult();
				}
				loginResult.setHeadPic(url);
				UserDao.setPatientInfo(GsonUtil.toJson(loginResult));
				headIconStatus = true;
				PopupUtil.toast("更新头像成功");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back button in the title bar also calls this, so both exits return RESULT_OK only
		// after a successful profile save.
		if (headIconStatus) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	@PermissionSuccess(requestCode = 100)
	public void doSomething(){
	}

	@Override
	@PermissionFail(requestCode = 100)
	public void doFailSomething(){
	}
}
