/*
 * Shows the user's profile screen and lets them change the head image, sex, birthday and identity,
 * and open the other profile screens. init fills every row from PreferenceUtils or the launching
 * intent through visibleItem. The sex, identity and birthday wheel dialogs call commitProfile from
 * their OK buttons, which posts one key/value pair to "user/perfect" with a FLAG_* request flag.
 * onNetComplete reads the isSuc and errMsg fields that onNetResult sets, then uses the flag to
 * update the matching row and preference. A new head image comes from the camera or the gallery
 * and is then cropped square, and HeadReceiver refreshes the head, nickname and signature when a
 * matching broadcast arrives.
 */
package com.MIRIVO.sph;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.MIRIVO.sph.bean.BaseParamBean;
import com.MIRIVO.sph.constant.Config;
import com.MIRIVO.sph.listener.IOnClickListener;
import com.MIRIVO.sph.listener.OnNetResultListenerV170;
import com.MIRIVO.sph.net.NetControllerV171;
import com.MIRIVO.sph.reporterror.ExitAppUtils;
import com.MIRIVO.sph.util.CommonUtils;
import com.MIRIVO.sph.util.FileUtils;
import com.MIRIVO.sph.util.PreferenceUtils;
import com.MIRIVO.sph.util.SToast;
import com.MIRIVO.sph.util.ViewUtils;
import com.MIRIVO.sph.widget.CircleImageView;
import com.MIRIVO.sph.widget.MineFragmentItem;
import com.MIRIVO.sph.widget.SPHDialog;
import com.MIRIVO.sph.widget.crop.Crop;
import com.MIRIVO.sph.widget.dialog.ChooseTimeDialog;
import com.MIRIVO.sph.widget.dialog.DoubleItemDialog;
import com.MIRIVO.sph.widget.wheel.OnWheelChangedListener;
import com.MIRIVO.sph.widget.wheel.WheelView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Title: EditProfileAct.java
 * @Description: 个人信息页
 */
public class EditProfileAct extends BaseTouchBackActivity implements
		View.OnClickListener, OnNetResultListenerV170, OnWheelChangedListener {
	private ImageButton backBtn;
	private FrameLayout editHeadLayout;// 更换头像
	private CircleImageView headIv;// 头像
	private MineFragmentItem nickNameItem, signItem, sexItem, birthdayItem,
			identityItem, addressManageItem, creditItem, userIdItem,
			phoneNumItem;
	private HeadReceiver headReceiver;// 更改头像广播接收
	private NetControllerV171 mNetController;

	private DoubleItemDialog dialog;// 修改头像
	private ChooseTimeDialog sexWvDialog, identityWvDialog, birthWvDialog;// 性别、身份、生日
	private SPHDialog sphDialog;

	/**
	 * Path part of the last camera shot; it is also saved in preferences, and onActivityResult
	 * falls back to that saved name when this field is null.
	 */
	private String cameraFileName = null;
	/**
	 * Request code for the camera intent, told apart in onActivityResult from Crop.REQUEST_PICK
	 * and Crop.REQUEST_CROP.
	 */
	private final int TAKE_PICTURE = 0x00000123;// 摄像头
	/**
	 * The index into this array, not its text, is sent as the "sex" value; for example "保密" is
	 * sent as "2", and the text is shown and stored only after success.
	 */
	static final String[] SEX_ARR = new String[] { "男", "女", "保密" };
	/**
	 * Set by the OK button before the request and read back in onNetComplete to pick the text to
	 * display.
	 */
	private int sexIndex = 0;// 性别索引
	static final String[] IDENTITY_ARR = new String[] { "职场白领", "职场新人",
			"学生党" };
	private int identityIndex = 0;// 身份索引

	/**
	 * All entries are zero-padded strings; the four day arrays let the right wheel switch to the
	 * length of the chosen month.
	 */
	private String birthYearArr[], birthMonthArr[], birthDayArr28[],
			birthDayArr29[], birthDayArr30[], birthDayArr31[];
	/**
	 * curMonthIndex is Calendar's 0-based month and curDayIndex is the day of month minus 1, so
	 * both can be used directly as wheel positions.
	 */
	private int curMonthIndex, curDayIndex;// 当前月份和日子索引
	/**
	 * Built as year-month-day with "-" separators in the birthday OK handler; it is sent to the
	 * server and later shown and saved on success.
	 */
	private String birthDay = ""; // 生日
	/**
	 * Output of initDay (28 to 31, or 0 before the first call), read right after checkDay to
	 * choose a day array.
	 */
	private int defaultDay = 0;// 默认天数

	/**
	 * Passed to the network call as the request flag and returned as flagNet, so onNetComplete
	 * knows which field was changed.
	 */
	private final int FLAG_SEX = 0x00000124;
	private final int FLAG_IDENTITY = 0x00000125;
	private final int FLAG_BIRTH = 0x00000126;

	/**
	 * Shared by onNetResult and onNetComplete and cleared after every completion.
	 */
	private boolean isSuc = false;
	private String errMsg = null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_edit_profile);
		ExitAppUtils.getInstance().addActivity(this);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registHeadReceiver();
	}

	@Override
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.top_bar_backBtn);
		editHeadLayout = (FrameLayout) findViewById(R.id.activity_edit_profile_editHeadLayout);
		headIv = (CircleImageView) findViewById(R.id.activity_edit_profile_headIv);
		nickNameItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_nickNameItem);
		signItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_signItem);
		sexItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_sexItem);
		birthdayItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_birthdayItem);
		identityItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_identityItem);
		addressManageItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_addressManageItem);
		creditItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_creditItem);
		userIdItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_userIdItem);
		phoneNumItem = (MineFragmentItem) findViewById(R.id.activity_edit_profile_phoneNumItem);

		findViewById(R.id.top_bar_titleTv).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_bar_rightBtn).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_bar_line).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void init() {
		PreferenceUtils.setShowPerfectIcon(this);
		handleHeadImgIv();
		backBtn.setOnClickListener(this);
		editHeadLayout.setOnClickListener(this);
		nickNameItem.setOnClickListener(this);
		nickNameItem.setItemName("昵称");
		signItem.setOnClickListener(this);
		signItem.setItemName("个性签名");
		sexItem.setOnClickListener(this);
		sexItem.setItemName("性别");
		birthdayItem.setItemName("我的生日");
		birthdayItem.setOnClickListener(this);
		identityItem.setItemName("我的身份");
		identityItem.setOnClickListener(this);
		identityItem.setBottomLineVisibility(View.GONE);
		addressManageItem.setItemName("地址库管理");
		addressManageItem.setOnClickListener(this);
		creditItem.setItemName("信用分");
		creditItem.setOnClickListener(this);
		userIdItem.setItemName("用户ID");
		phoneNumItem.setItemName("绑定手机号");

		// Nickname comes from the "nick" intent extra; signature, sex, birthday, identity, ID and
		// phone come from preferences.
		visibleItem(nickNameItem, getIntent().getStringExtra("nick"));
		visibleItem(signItem, PreferenceUtils.getUsrSign(this));// 个性签名
		visibleItem(sexItem, PreferenceUtils.getUserSex(this));// 性别
		visibleItem(birthdayItem, PreferenceUtils.getUserBirth(this));// 生日
		visibleItem(identityItem, PreferenceUtils.getUserIdentity(this));// 身份
		visibleItem(addressManageItem, "");
		// A credit of -1 hides the credit row; then the address row is the last visible one, so
		// its bottom line is hidden instead. A stored credit of 85 shows "85".
		if (PreferenceUtils.getCredit(this) != -1) {
			visibleItem(creditItem, PreferenceUtils.getCredit(this) + "");
			creditItem.setBottomLineVisibility(View.GONE);
		} else {
			creditItem.setVisibility(View.GONE);
			addressManageItem.setBottomLineVisibility(View.GONE);
		}
		visibleItem(userIdItem, PreferenceUtils.getUserID(this));

		// User ID and phone get no click listener and no right arrow, so both rows are read-only.
		userIdItem.setRightIvVisibility(View.INVISIBLE);
		userIdItem.setLeftVisibility(View.GONE);

		visibleItem(phoneNumItem, PreferenceUtils.getPhone(this));
		phoneNumItem.setRightIvVisibility(View.INVISIBLE);
		phoneNumItem.setLeftVisibility(View.GONE);
		phoneNumItem.setBottomLineVisibility(View.GONE);
	}

	/**
	 * @Description: 控制view显示
	 */
	private void visibleItem(MineFragmentItem item, String rightTxt) {
		item.setRightValuesTvColor(Color.parseColor("#666666"));
		item.setRightValueTvVisibility(View.VISIBLE);
		item.setRightValuesTvText(rightTxt);
		item.setVisibility(View.VISIBLE);
		item.setLeftVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_backBtn:// 返回
			back();
			break;
		case R.id.activity_edit_profile_editHeadLayout:// 头像
			// Head image, nickname and signature edits are blocked by isLocked; sex, birthday,
			// identity, address and credit are not.
			if (!isLocked()) {
				// The dialog is built once, using showDialog the first time and show afterwards.
				// This activity is its listener, so its two buttons return here as the
				// dialog_double_item cases.
				if (dialog == null) {
					dialog = new DoubleItemDialog(this,
							R.style.Theme_LoginWarmDialog);
					dialog.setOnClickListener(this);
					dialog.showDialog();
				} else {
					dialog.show();
				}
			}

			break;
		case R.id.activity_edit_profile_nickNameItem:// 昵称
			if (!isLocked()) {
				startActivity(new Intent(this, EditNickNameAct.class));
				overridePendingTransition(R.anim.activity_start_int_anim, R.anim.activity_start_out_anim);
			}
			break;
		case R.id.activity_edit_profile_signItem:// 个性签名
			if (!isLocked()) {
				startActivity(new Intent(this, EditSignatureAct.class));
			}
			break;
		case R.id.activity_edit_profile_sexItem:// 性别
			showChooseSexDialog();
			break;
		case R.id.activity_edit_profile_birthdayItem:// 生日
			showChooseBirthDialog();
			break;
		case R.id.activity_edit_profile_identityItem:// 身份
			showChooseIdentityDialog();
			break;
		case R.id.activity_edit_profile_addressManageItem:// 地址库管理
			startActivity(new Intent(this, ChooseAddressAct.class)
					.putExtra("key_title", "地址库管理")
					.putExtra("key_can_cehck", false));
			break;
		case R.id.activity_edit_profile_creditItem:// 信用分
			startActivity(new Intent(this, MyCreditAct.class));
			break;
		case R.id.dialog_double_item_top_btn:// 拍摄新照片
			if (dialog != null) {
				dialog.dismiss();
			}
			// A null camera directory is reported as a missing SD card.
			String cameraPath = FileUtils.getDir("camera");
			if (cameraPath == null) {
				SToast.showToast(R.string.no_sd_card, this);
			} else {
				if (!CommonUtils.hasCamera()) {
					SToast.showToast(R.string.camera_warning, this);
				} else {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The name is kept both in the field and in preferences before launching.
					// EXTRA_OUTPUT asks the camera app to write the photo to that file, which
					// onActivityResult then crops.
					cameraFileName = getFileName();
					PreferenceUtils.setCameraFileName(cameraFileName, this);
					File f = new File(cameraPath, cameraFileName);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					startActivityForResult(intent, TAKE_PICTURE);
				}
			}
			break;
		case R.id.dialog_double_item_bottom_btn:// 从手机相册选择
			if (dialog != null) {
				dialog.dismiss();
			}
			// The pick result returns to onActivityResult with Crop.REQUEST_PICK.
			Crop.pickImage(this);

			break;
		// Only button of the lock warning built in isLocked.
		case R.id.dialog_sph_btn_left:
			if (sphDialog != null) {
				sphDialog.dismiss();
			}
			break;
		}
	}

	/** 显示性别选择 */
	private void showChooseSexDialog() {
		// Built on first use only; later opens reuse the dialog, so the wheel keeps its last
		// position.
		if (sexWvDialog == null) {
			sexWvDialog = new ChooseTimeDialog(this);
			sexWvDialog.setLeftTimeItemArray(SEX_ARR);
			sexWvDialog.setWheelCount(1);
			sexWvDialog.setOkBtnOnClickListener(new IOnClickListener() {

				@Override
				public void onClick(View v, String strData, int intData) {
					sexWvDialog.dismiss();
					int selectIndex = sexWvDialog.getLeftPickerView()
							.getCurrentItem();
					// The selected wheel index must fall inside SEX_ARR before it is stored and
					// sent.
					if (SEX_ARR != null && SEX_ARR.length > selectIndex) {
						sexIndex = selectIndex;
						commitProfile(FLAG_SEX, "sex", sexIndex + "");
					}
				}

			});
			sexWvDialog.showDialog();
		} else {
			sexWvDialog.show();
		}
	}

	/** 显示身份选择 */
	private void showChooseIdentityDialog() {
		if (identityWvDialog == null) {
			identityWvDialog = new ChooseTimeDialog(this);
			identityWvDialog.setWheelCount(1);
			identityWvDialog.setLeftTimeItemArray(IDENTITY_ARR);
			identityWvDialog.setOkBtnOnClickListener(new IOnClickListener() {

				@Override
				public void onClick(View v, String strData, int intData) {
					identityWvDialog.dismiss();
					int selectIndex = identityWvDialog.getLeftPickerView()
							.getCurrentItem();
					// Same flow as sex: the index is bounds-checked against IDENTITY_ARR, stored,
					// and sent as a string, for example "学生党" as "2".
					if (IDENTITY_ARR != null && IDENTITY_ARR.length > selectIndex) {
						identityIndex = selectIndex;
						commitProfile(FLAG_IDENTITY, "identity", identityIndex + "");
					}
				}

			});
			identityWvDialog.showDialog();
		} else {
			identityWvDialog.show();
		}
	}

	/**
	 * @Description: 初始日期
	 */
	private void initDay(boolean isLeap, int tmpMonth) {
		// tmpMonth is 1-based. For example month 4 gives 30, and month 2 gives 29 in a leap year
		// or 28 otherwise.
		if (tmpMonth == 1 || tmpMonth == 3 || tmpMonth == 5 || tmpMonth == 7
				|| tmpMonth == 8 || tmpMonth == 10 || tmpMonth == 12) {
			defaultDay = 31;
		} else if (tmpMonth == 2) {
			if (isLeap) {
				defaultDay = 29;
			} else {
				defaultDay = 28;
			}
		} else {
			defaultDay = 30;
		}

	}

	/**
	 * @Description:闰年的判断规则
	 */
	private void checkDay(int year, int month) {
		// Gregorian leap rule: 1900 is divisible by 100 but not 400, so not leap; 2000 is leap;
		// 2024 is divisible by 4 and not by 100, so leap.
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				initDay(true, month);
			} else {
				initDay(false, month);
			}
		} else {
			if (year % 4 == 0) {
				initDay(true, month);
			} else {
				initDay(false, month);
			}
		}
	}

	/**
	 * @Description: 填充生日时间数据
	 */
	private void fillBirthArrData() {
		// Years run from Config.START_YEAR up to and including the current year. A start of 1990
		// in 2024 would give 35 entries, the last being the current year.
		int startYear = Config.START_YEAR;
		Calendar calendar = Calendar.getInstance();
		int endYear = calendar.get(Calendar.YEAR);
		curMonthIndex = calendar.get(Calendar.MONTH);
		curDayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		// Sets defaultDay for the current month so the day wheel first opens with the right
		// length.
		checkDay(endYear, curMonthIndex + 1);

		int yearIndex = 0;
		birthYearArr = new String[endYear - startYear + 1];
		for (int i = startYear; i <= endYear; i++) {
			birthYearArr[yearIndex] = i + "";
			yearIndex++;
		}

		// Entries run "01" to "12"; updateDay and the OK handler parse them back with
		// Integer.valueOf.
		birthMonthArr = new String[12];
		for (int i = 0; i < birthMonthArr.length; i++) {
			String month = i + 1 + "";
			if (month.length() >= 2) {
				birthMonthArr[i] = month;
			} else {
				birthMonthArr[i] = "0" + month;
			}
		}

		// One pass over the 31 days fills all four arrays, and each array takes only the days
		// below its length. So the 28-day array ends at "28", and each array's index equals the
		// day minus 1.
		int dayIndexCom = 0, dayIndex29 = 0, dayIndex30 = 0, dayIndex31 = 0;
		birthDayArr28 = new String[28];
		birthDayArr29 = new String[29];
		birthDayArr30 = new String[30];
		birthDayArr31 = new String[31];
		for (int i = 0; i < birthDayArr31.length; i++) {
			String day = i + 1 + "";
			if (day.length() >= 2) {
				if (i < birthDayArr28.length) {
					birthDayArr28[dayIndexCom] = day;
					dayIndexCom++;
				}
				if (i < birthDayArr29.length) {
					birthDayArr29[dayIndex29] = day;
					dayIndex29++;
				}
				if (i < birthDayArr30.length) {
					birthDayArr30[dayIndex30] = day;
					dayIndex30++;
				}
				if (i < birthDayArr31.length) {
					birthDayArr31[dayIndex31] = day;
					dayIndex31++;
				}
			} else {
				if (i < birthDayArr28.length) {
					birthDayArr28[dayIndexCom] = "0" + day;
					dayIndexCom++;
				}
				if (i < birthDayArr29.length) {
					birthDayArr29[dayIndex29] = "0" + day;
					dayIndex29++;
				}
				if (i < birthDayArr30.length) {
					birthDayArr30[dayIndex30] = "0" + day;
					dayIndex30++;
				}
				if (i < birthDayArr31.length) {
					birthDayArr31[dayIndex31] = "0" + day;
					dayIndex31++;
				}
			}
		}
	}

	/**
	 * @Description: 显示生日选择
	 */
	private void showChooseBirthDialog() {
		// fillBirthArrData must run before the arrays are handed to the wheels. The three change
		// listeners route to this activity's onChanged.
		if (birthWvDialog == null) {
			birthWvDialog = new ChooseTimeDialog(this);
			fillBirthArrData();
			birthWvDialog.setLeftChangeListener(this);
			birthWvDialog.setMidChangeListener(this);
			birthWvDialog.setRightChangeListener(this);
			birthWvDialog.setWheelCount(3);
			birthWvDialog.setLeftTimeItemArray(birthYearArr);
			birthWvDialog.setMidTimeItemArray(birthMonthArr);
			// Starts with the day array that matches the current month, as set by checkDay inside
			// fillBirthArrData.
			if (defaultDay == 28) {
				birthWvDialog.setRightTimeItemArray(birthDayArr28);
			} else if (defaultDay == 29) {
				birthWvDialog.setRightTimeItemArray(birthDayArr29);
			} else if (defaultDay == 30) {
				birthWvDialog.setRightTimeItemArray(birthDayArr30);
			} else if (defaultDay == 31) {
				birthWvDialog.setRightTimeItemArray(birthDayArr31);
			}
			birthWvDialog.setOkBtnOnClickListener(new IOnClickListener() {

				@Override
				public void onClick(View v, String strData, int intData) {
					birthWvDialog.dismiss();
					int yearSelectIndex = birthWvDialog.getLeftPickerView()
							.getCurrentItem();
					int monthSelectIndex = birthWvDialog.getMidPickerView()
							.getCurrentItem();
					int daySelectIndex = birthWvDialog.getRightPickerView()
							.getCurrentItem();
					// Recomputes defaultDay from the chosen year and month to pick the matching
					// day array. The length check rejects a day index past that month, such as
					// index 29 in a 28-day February; 2023, "02" and index 27 give "2023-02-28".
					checkDay(
							Integer.valueOf(birthYearArr[yearSelectIndex]),
							Integer.valueOf(birthMonthArr[monthSelectIndex]));
					String tmpDayArr[] = null;
					if (defaultDay == 28) {
						tmpDayArr = birthDayArr28;
					} else if (defaultDay == 29) {
						tmpDayArr = birthDayArr29;
					} else if (defaultDay == 30) {
						tmpDayArr = birthDayArr30;
					} else if (defaultDay == 31) {
						tmpDayArr = birthDayArr31;
					}
					if (birthYearArr != null
							&& birthYearArr.length > yearSelectIndex
							&& birthMonthArr != null
							&& birthMonthArr.length > monthSelectIndex
							&& tmpDayArr != null
							&& tmpDayArr.length > daySelectIndex) {
						birthDay = birthYearArr[yearSelectIndex] + "-"
								+ birthMonthArr[monthSelectIndex] + "-"
								+ tmpDayArr[daySelectIndex];
						commitProfile(FLAG_BIRTH, "birth", birthDay);
					}
				}

			});
			birthWvDialog.showDialog();
			// Initial positions are the current year (last entry), month and day, applied after
			// showDialog; later opens keep whatever the wheels hold.
			birthWvDialog.getLeftPickerView().setCurrentItem(
					birthYearArr.length - 1);
			birthWvDialog.getMidPickerView().setCurrentItem(curMonthIndex);
			birthWvDialog.getRightPickerView().setCurrentItem(curDayIndex);
		} else {
			birthWvDialog.show();
		}
	}

	/** 提交个性化修改信息 */
	private void commitProfile(int flag, String key, String value) {
		// One controller is created lazily and reused. The loading dialog shown here is dismissed
		// in onNetComplete, and flag comes back there as flagNet.
		if (mNetController == null) {
			mNetController = new NetControllerV171();
		}
		ViewUtils.showLoadingDialog(this, true);
		mNetController.requestNet(true, "user/perfect",
				mNetController.getStrArr(key), mNetController.getStrArr(value),
				this, false, false, flag, null);
	}

	/** 是否被锁定了 */
	private boolean isLocked() {
		// Supplier state 1 shows a one-button warning, whose button is handled by the
		// dialog_sph_btn_left case; user status 2 shows a toast. Both return true so the caller
		// skips the edit.
		if (PreferenceUtils.getSupplierStateID(this) == 1) {
			if (sphDialog == null) {
				sphDialog = new SPHDialog(this, null, null);
				sphDialog.setBtnCount(1);
				sphDialog.setleftBtnText("知道了");
				sphDialog.setMessage(R.string.merchant_user_warm_txt);
				sphDialog.setLeftOnClickListener(this);
			}
			sphDialog.show();
			return true;
		} else if (PreferenceUtils.getUserStatus(this) == 2) {
			SToast.showToast(R.string.lock_user_warm_txt, this);
			return true;
		} else {
			return false;
		}
	}

	/** 根据内容 显示头像 */
	private void handleHeadImgIv() {
		// Used at start and from HeadReceiver; a null or empty stored URL falls back to the
		// default drawable.
		if (PreferenceUtils.getHeadImgUrl(this) != null
				&& !PreferenceUtils.getHeadImgUrl(this).equals("")) {
			ImageLoader.getInstance().displayImage(
					PreferenceUtils.getHeadImgUrl(this), headIv);
		} else {
			headIv.setImageResource(R.drawable.default_profile_icon);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9162: 相册选择返回, 6709: 裁剪返回
		if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
			beginCrop(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		} else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			String cameraPath = FileUtils.getDir("camera");
			if (cameraPath == null) {
				SToast.showToast(R.string.no_sd_card, this);
			} else {
				// Uses the field when set, otherwise the name saved in preferences when the camera
				// was launched.
				File f = new File(cameraPath, cameraFileName == null ? PreferenceUtils
						.getCameraFileName(this) : cameraFileName);
				beginCrop(Uri.fromFile(f));
			}
		}
	}

	private void beginCrop(Uri source) {
		// Each crop writes to a new cache file named "sph" plus the current milliseconds.
		// asSquare(1, 1) fixes the crop to a 1:1 ratio.
		Uri outputUri = Uri.fromFile(new File(getCacheDir(), "sph"
				+ System.currentTimeMillis()));
		Crop.of(source, outputUri, true).asSquare(1, 1).start(this);
	}

	private void handleCrop(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Shows the cropped file in the head image view; a canceled crop hits neither branch
			// and changes nothing.
			headIv.setImageURI(Crop.getOutput(data));
			if (dialog != null) {
				dialog.dismiss();
			}
		} else if (resultCode == Crop.RESULT_ERROR) {// 裁剪出错
			SToast.showToast(Crop.getError(data).getMessage(), this);
		}
	}

	/*
	 * 定义图片名称
	 */
	private String getFileName() {
		// Names are "img" plus a timestamp down to the second plus ".jpg", so two shots within the
		// same second get the same name.
		SimpleDateFormat s_format = new SimpleDateFormat("yyyyMMddHHmmss");

		String s_str;
		Date date = new Date(System.currentTimeMillis());

		s_str = s_format.format(date);

		// Also writes the field itself, besides returning the name.
		cameraFileName = ("img" + s_str + ".jpg");

		return cameraFileName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors setContentView: removes this activity from ExitAppUtils and drops the head
		// receiver.
		ExitAppUtils.getInstance().delActivity(this);
		unRegistHeadReceiver();
	}

	/** 注册本地用户头像更改广播 */
	private void registHeadReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (headReceiver == null) {
			headReceiver = new HeadReceiver();
			IntentFilter intentFilter = new IntentFilter("com.MIRIVO.sph.action_update_head");
			registerReceiver(headReceiver, intentFilter);
		}
	}

	/** 解注册更改用户头像广播 */
	private void unRegistHeadReceiver() {
		if (headReceiver != null) {
			unregisterReceiver(headReceiver);
		}
	}

	@Override
	public String getPageId() {

		// Page identifier this screen reports through getPageId.
		return "information_view";
	}

	/** 本地用户头像更改广播接收 */
	class HeadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the same action string used in the filter. A "nick" extra of false refreshes
			// the head image; true re-reads nickname and signature from preferences.
			if (intent != null
					&& intent.getAction().equals("com.MIRIVO.sph.action_update_head")) {
				if (!intent.getBooleanExtra("nick", false)) {// 更改头像
					handleHeadImgIv();
				} else {// 更改个性签名和昵称
					visibleItem(nickNameItem, PreferenceUtils.getNickName(context));
					visibleItem(signItem, PreferenceUtils.getUsrSign(context));
				}

			}
		}
	}

	@Override
	public void onNetResult(BaseParamBean baseBean, int flagNet) {
		// Code 0 means success; any other code keeps the server message for onNetComplete to show.
		if (baseBean.getCode() == 0) {
			isSuc = true;
		} else {
			isSuc = false;
			errMsg = baseBean.getMsg();
		}

	}

	@Override
	public void onNetComplete(boolean tag, int flagNet) {
		// The loading dialog closes on every completion. On success flagNet picks the row, and the
		// row text and preference are written from the index or birthDay fields set when OK was
		// pressed.
		ViewUtils.dismissLoadingDialog(this);
		if (isSuc) {
			switch (flagNet) {
			case FLAG_SEX:
				sexItem.setRightValuesTvText(SEX_ARR[sexIndex]);
				PreferenceUtils.setUserSex(this, SEX_ARR[sexIndex]);
				SToast.showToast("性别修改成功", this);
				break;

			case FLAG_IDENTITY:
				identityItem.setRightValuesTvText(IDENTITY_ARR[identityIndex]);
				PreferenceUtils.setUserIdentity(this, IDENTITY_ARR[identityIndex]);
				SToast.showToast("身份修改成功", this);
				break;
			case FLAG_BIRTH:
				birthdayItem.setRightValuesTvText(birthDay);
				PreferenceUtils.setUserBirth(this, birthDay);
				SToast.showToast("生日修改成功", this);
				break;
			}
		} else {
			SToast.showToast(errMsg, this);
		}
		// Cleared so the next request cannot reuse this outcome or message.
		isSuc = false;
		errMsg = null;

	}

	@Override
	public void onLoadCache(Object obj) {

	}

	/**
	 * @Description: 更新日期
	 */
	private void updateMonth() {
		// Runs on every year or month wheel change and applies the same leap rule as checkDay,
		// taken from the selected year text.
		int tempYear = Integer.valueOf(birthYearArr[birthWvDialog
				.getLeftPickerView().getCurrentItem()]);

		if (tempYear % 100 == 0) {
			if (tempYear % 400 == 0) {
				updateDay(true);
			} else {
				updateDay(false);
			}
		} else {
			if (tempYear % 4 == 0) {
				updateDay(true);
			} else {
				updateDay(false);
			}
		}
	}

	/**
	 * @Description: 更新日期
	 */
	private void updateDay(boolean isLeap) {
		// Swaps in the day array for the selected month. The day wheel is then reset to the first
		// entry ("01"), so any earlier day choice is dropped.
		int tempMonth = Integer.valueOf(birthMonthArr[birthWvDialog
				.getMidPickerView().getCurrentItem()]);

		if (tempMonth == 1 || tempMonth == 3 || tempMonth == 5
				|| tempMonth == 7 || tempMonth == 8 || tempMonth == 10
				|| tempMonth == 12) {
			birthWvDialog.setRightAdapter(birthDayArr31);
		} else if (tempMonth == 2) {
			if (isLeap) {
				birthWvDialog.setRightAdapter(birthDayArr29);
			} else {
				birthWvDialog.setRightAdapter(birthDayArr28);
			}
		} else {
			birthWvDialog.setRightAdapter(birthDayArr30);
		}
		birthWvDialog.getRightPickerView().setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the year and month wheels affect the list of days; changes on the day wheel are
		// ignored.
		if (wheel == birthWvDialog.getLeftPickerView()) {
			updateMonth();
		} else if (wheel == birthWvDialog.getMidPickerView()) {
			updateMonth();
		}
	}

}
