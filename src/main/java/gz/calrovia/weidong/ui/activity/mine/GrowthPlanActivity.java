/*
 * Shows the logged-in user's growth plan: avatar, name, the current and next level, cumulative
 * steps, distance and calories, and a list of achievement records. onCreate binds views, sets
 * fonts and loads the user, which asks the growth manager for growth info with this activity as
 * the listener. onUserGrowthLoaded renders the data and starts a sync, and onUserGrowthSynced
 * renders again through the same showGrowth, which rebuilds the record list. The base header is
 * hidden in favour of a top bar in the layout, whose background alpha follows the scroll position
 * and is set to fully opaque when leaving. Sharing captures the content layout, cropped to the
 * first ten records, and a successful share is reported as an event.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.util.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.user.database.module.UserGrowth;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.user.manager.UserGrowthInfoListener;
import gz.calrovia.weidong.logic.user.manager.UserGrowthSyncListener;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.utils.AppConstants;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ImageLoadUtils;
import gz.calrovia.weidong.utils.ImageUrlUtils;
import gz.calrovia.weidong.utils.ScreenUtils;

/**
 * 成长计划页面
 */
@SuppressWarnings("deprecation")
public class GrowthPlanActivity extends BaseActivity implements View.OnClickListener, UserGrowthSyncListener, UserGrowthInfoListener
{
	/**
	 * Passed under "EXTRA_DATA" to GrowthPlanDetailActivity, which loads it in a WebView.
	 */
	private static final String detailUrl = AppConstants.GROWTH_PLAN_URL;
	/** 滚动视图 */
	private ObservableScrollView scrollView;
	/** 记录容器 */
	private LinearLayout recordContainer;
	/** 最大等级 */
	private int maxLevel = 10;
	/** 等级 */
	private int level;
	/** 进度 */
	private int progress;
	/** 记录数量 */
	private int recordCount = 0;
	/**
	 * Set true in showGrowth for the final index so that row hides its connecting line and
	 * divider.
	 */
	private boolean lastRecord = false;
	/** 布局控件 */
	private RelativeLayout mainLayout, barLayout, topHeader, topHeaderChild, leftLayout, rightLayout, contentLayout, startLayout, centerLayout, endLayout;
	/** 图像控件 */
	private ImageView leftIcon, rightIcon;
	/** 文字控件 */
	private TextView titleText, userNameText, levelStartText, levelHintText, levelEndText, totalStepText, totalKmText, totalCalorieText;
	private RoundedImageView headerImage;
	/** 登陆用户 */
	private User loginUser;
	/** din字体 */
	private Typeface dinTypeface;
	private ProgressBar levelProgress;

	@Override
	protected void initHeader()
	{
		// The base header is hidden because the layout supplies its own top bar.
		layout_header.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setCenterView(R.layout.activity_growth_plan);

		initViews();
		initFonts();
		loadUser();
		setScrollListener();
	}

	/* 分享成功后，添加事件上报 */
	@Override
	public void onComplete(Object value)
	{
		// The share-success event is reported before the call is passed on to the base class.
		LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(this, true, true, "grow_share_qq_success", null, null, null, null);
		super.onComplete(value);
	}

	/** 初始化界面 */
	public void initViews()
	{
		scrollView = (ObservableScrollView) findViewById(R.id.sv_container);
		topHeader = (RelativeLayout) findViewById(R.id.top_header);
		topHeaderChild = (RelativeLayout) findViewById(R.id.top_header_child);
		// The top bar starts fully transparent; the scroll listener makes it more opaque as the
		// page scrolls.
		topHeader.getBackground().setAlpha(0);

		recordContainer = (LinearLayout) findViewById(R.id.ll_record);

		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
		barLayout = (RelativeLayout) findViewById(R.id.rl_bar);
		leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		startLayout = (RelativeLayout) findViewById(R.id.rl_start);
		centerLayout = (RelativeLayout) findViewById(R.id.rl_center);
		endLayout = (RelativeLayout) findViewById(R.id.rl_end);

		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);

		titleText = (TextView) findViewById(R.id.tv_title);
		userNameText = (TextView) findViewById(R.id.tv_userName);
		levelStartText = (TextView) findViewById(R.id.tv_level_start);
		levelHintText = (TextView) findViewById(R.id.tv_level_hins);
		levelEndText = (TextView) findViewById(R.id.tv_level_end);
		totalStepText = (TextView) findViewById(R.id.tv_total_step);
		totalKmText = (TextView) findViewById(R.id.tv_total_km);
		totalCalorieText = (TextView) findViewById(R.id.tv_total_calorie);
		headerImage = (RoundedImageView) findViewById(R.id.iv_header);
		levelProgress = (ProgressBar) findViewById(R.id.progressbar_level);

		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		centerLayout.setOnClickListener(this);

		// Runs after the first layout pass and sets the header height once: new layout params ask
		// for another pass, so a listener left in place would relayout without end.
		topHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				topHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// From API 19 the bar is 75dp tall and its child gets a top margin of 15; on older
				// versions the bar is 50dp.
				if (Build.VERSION.SDK_INT >= 19)
				{
					topHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 75f)));
					ScreenUtils.setMargins(mContext, topHeaderChild, 0, 15, 0, 0);
				} else
				{
					topHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 50f)));
				}

			}
		});

	}

	/** 字体 */
	public void initFonts()
	{

		dinTypeface = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/DINCond-Medium.otf");
		CalroviaApplication.getCircleTypeface();
		levelStartText.setTypeface(dinTypeface);
		levelEndText.setTypeface(dinTypeface);

		totalKmText.setTypeface(dinTypeface);
		totalStepText.setTypeface(dinTypeface);
		totalCalorieText.setTypeface(dinTypeface);

		TextPaint kmPaint = totalKmText.getPaint();
		TextPaint stepPaint = totalStepText.getPaint();
		TextPaint caloriePaint = totalCalorieText.getPaint();
		// Fake bold is applied to the paints of the three totals on top of the DIN typeface.
		kmPaint.setFakeBoldText(true);
		stepPaint.setFakeBoldText(true);
		caloriePaint.setFakeBoldText(true);
	}

	/** 加载用户头像和名称 */
	private void loadUser()
	{
		loginUser = LogicServices.getInstance().getUserManager().getLoginUser();
		// With no logged-in user, no avatar or name is set and growth info is never requested, so
		// the page keeps the layout defaults.
		if (loginUser != null)
		{
			String url = ImageUrlUtils.getImageUrl(loginUser.getHeadImg());
			// A null image URL falls back to the bundled head image.
			if (url == null)
				headerImage.setImageResource(R.mipmap.img_head);
			else
				ImageLoader.getInstance().displayImage(url, headerImage);

			userNameText.setText(loginUser.getName());

			// 获取成长计划
			LogicServices.getInstance().getUserGrowthManager().getUserGrowthInfo(CalroviaApplication.getLoginUserId(), this);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.rl_left:
			// The left button behaves like the back key: it finishes the page and sets the top bar
			// back to fully opaque.
			finish();
			if (topHeader != null)
				topHeader.getBackground().setAlpha(255);
			break;
		case R.id.rl_right:
			LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "grow_share_click", null, null, null, null);
			share();
			break;
		case R.id.rl_center:        // 了解成长计划点击事件
			LogicServices.getInstance().getEventReportManager().addCommonOtaEvent(mContext, true, true, "grow_accesspath_click", null, null, null, null);
			Intent intent = new Intent();
			intent.putExtra("EXTRA_DATA", detailUrl);
			intent.setClass(mContext, GrowthPlanDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/** 分享成长记录截图，记录超过10条时截掉多出部分 */
	private void share()
	{
		// 获取列表高度
		if (recordContainer != null && contentLayout != null)
		{
			// The transaction tag is set before the share dialog opens.
			ShareManager.setTransaction("GROWTH");
			int count = recordContainer.getChildCount();
			int hint = 0;
			int limit = 10;
			// Example: with 12 rows, the loop adds the heights of children 11 and 10, and the
			// capture height is the content height minus those two rows. With exactly 10 rows the
			// loop does not run, so the full height is captured as a bitmap rather than the view
			// being passed.
			if (count >= limit)
			{
				for (int i = count - 1; i >= limit; i--)
				{
					View view = recordContainer.getChildAt(i);
					hint += view.getHeight();
				}
				int height = contentLayout.getHeight() - hint;
				// captureView may return null, and that value is passed to the share dialog as it
				// is.
				Bitmap hintBitmap = captureView(contentLayout, contentLayout.getWidth(), height);
				ShareManager.showShareDialog(this, hintBitmap, System.currentTimeMillis(), this);
			} else
			{
				ShareManager.showShareDialog(this, contentLayout, System.currentTimeMillis(), this);
			}
		}
	}

	/**
	 * Draws the view onto a new bitmap of the given size, so anything below height is clipped. It
	 * returns null when the view is null, when the view has zero width or height, or when creating
	 * or drawing the bitmap throws; any Throwable, including OutOfMemoryError, is caught.
	 */
	public static Bitmap captureView(View view, int width, int height)
	{
		Bitmap screenshot = null;
		if (view != null)
		{
			int w = view.getWidth();
			int h = view.getHeight();
			if (w != 0 && h != 0)
				try
				{
					screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(screenshot);

					view.draw(c);
				} catch (Throwable e)
				{
					e.printStackTrace();
					screenshot = null;
				}
		}
		return screenshot;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key sets the top bar to fully opaque before finishing, the same as the left
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (topHeader != null)
				topHeader.getBackground().setAlpha(255);
			finish();

			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onUserGrowthLoaded(UserGrowth userGrowth)
	{
		// The cached result is shown first; the sync started here calls back onUserGrowthSynced,
		// which renders again.
		showGrowth(userGrowth);

		// 开始同步
		LogicServices.getInstance().getUserGrowthManager().syncUserGrowthInfo(this);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setScrollListener()
	{
		scrollView.setScrollViewListener(new ObservableScrollView.ScrollListener()
		{

			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
			{
				// The alpha follows the scroll offset up to 255. For example, y=100 gives alpha
				// 100 and y=300 is clamped to 255, fully opaque.
				if (y > 255)
					topHeader.getBackground().setAlpha(255);
				else
					topHeader.getBackground().setAlpha(y);

			}
		});
	}

	@Override
	public void onUserGrowthSynced(UserGrowth userGrowth)
	{
		showGrowth(userGrowth);
	}

	/**
	 * 加载成长记录
	 */
	private void showGrowth(UserGrowth userGrowth)
	{
		if (userGrowth != null)
		{
			level = userGrowth.getLevel();

			// At maxLevel or above, the labels keep whatever text they had before.
			if (level < maxLevel)
			{
				levelStartText.setText("Lv" + String.valueOf(level));
				levelEndText.setText("Lv" + String.valueOf(level + 1));
			}

			totalStepText.setText(String.valueOf(userGrowth.getCumulativeStep()));
			totalCalorieText.setText(StringUtils.formatRounded(1, userGrowth.getCumulativeCalories()));
			// The distance is divided by 1000 and shown with two decimals; for example 12345
			// becomes 12.345 before formatting.
			double km = (double) userGrowth.getCumulativeDistance() / 1000.0;
			totalKmText.setText(StringUtils.formatRounded(2, km));

			int controlLevel = level;
			if (controlLevel < maxLevel)
			{
				// 设置进度
				levelProgress.setProgress(progress);
			}
			try
			{
				// Rows are cleared and rebuilt only when the list is non-empty, so a sync replaces
				// the rows from the earlier load, while a null or empty list leaves the existing
				// rows in place.
				if (userGrowth.getAchievementRecordList() != null && userGrowth.getAchievementRecordList().size() > 0)
				{
					// 添加记录
					recordContainer.removeAllViews();
					lastRecord = false;
					int count = userGrowth.getAchievementRecordList().size();
					UserGrowthRecord record = null;
					for (int i = 0; i < count; i++)
					{
						record = userGrowth.getAchievementRecordList().get(i);
						if (record != null)
						{

							// 判断是否是最后一条记录
							if (i == count - 1)
								lastRecord = true;
							
							View recordView = getLayoutInflater().inflate(R.layout.item_growth_record, null, false);
							GrowthRecordHolder holder = new GrowthRecordHolder(recordView);
							// A type above 0 gets the level icon, -1 gets the start icon, and -2
							// or -3 get the bonus icon; any other type keeps the layout's default
							// icon.
							if (record.getType() > 0)
								holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_level));
							else if (record.getType().intValue() == -1)
								holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_start));
							else if (record.getType().intValue() == -2 || record.getType().intValue() == -3)
								holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_bonus));
							holder.dateText.setText(DateUtils.formatTimestamp(record.getCreated(), "yyyy年MM月dd日"));
							holder.titleText.setText(record.getContent());
							// The picture is shown only for a non-null, non-empty URL; otherwise
							// it is removed from the layout.
							if (record.getUrl() != null && !StringUtils.isEmpty(record.getUrl()))
							{
								holder.picture.setVisibility(View.VISIBLE);
								ImageLoadUtils.displayImageWithoutPlaceholder(record.getUrl(), holder.picture);
							} else
								holder.picture.setVisibility(View.GONE);
							
							if (lastRecord)
							{
								holder.leftLine.setVisibility(View.GONE);
								holder.divider.setVisibility(View.GONE);
							}
							else
							{
								holder.leftLine.setVisibility(View.VISIBLE);
								holder.divider.setVisibility(View.VISIBLE);
							}
							recordContainer.addView(recordView);
						}
					}
				}
			} catch (OutOfMemoryError error)
			{
				error.printStackTrace();
			}

		}

	}

	/**
	 * 成长记录条目
	 */
	class GrowthRecordHolder
	{
		TextView dateText;
		TextView titleText;
		ImageView icon;
		ImageView picture;
		View leftLine;
		View divider;

		public GrowthRecordHolder(View view)
		{
			dateText = (TextView) view.findViewById(R.id.tv_growth_date);
			titleText = (TextView) view.findViewById(R.id.tv_growth_title);
			icon = (ImageView) view.findViewById(R.id.iv_type);
			picture = (ImageView) view.findViewById(R.id.iv_growth_pic);
			leftLine = view.findViewById(R.id.view_left);
			divider = view.findViewById(R.id.view_line);
		}
	}
}
