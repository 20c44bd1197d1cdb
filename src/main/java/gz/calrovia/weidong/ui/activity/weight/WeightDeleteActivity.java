/*
 * Shows the user's weight records grouped by week in a pinned-header list, and lets them delete
 * records one at a time by swiping or in bulk through an edit mode. The flat list weightRecords
 * and the week groups built from it are both passed to WeightDeleteAdapter, so every change to one
 * is followed by setData and notifyDataSetChanged. Records are read from the database in pages:
 * loadFirstPage builds the first groups, and onLoadMore appends later pages through addRecords.
 * Deletions go to the database at once and are uploaded after a bulk delete and again in onPause.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.calrovia.util.DateUtils;
import com.calrovia.util.StringUtils;
import com.calrovia.util.display.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightDeleteAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableRecordAdapter.TreeNode;
import gz.calrovia.weidong.ui.comparator.DateItemComparator;
import gz.calrovia.weidong.ui.comparator.WeightRecordComparator;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DateUtils2;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 体重删除界面
 */
public class WeightDeleteActivity extends BaseActivity implements View.OnClickListener ,PinnedHeaderListView.OnListViewListener
{
	private Button deleteButton;

	private SwipeMenuPinnedHeaderListView listView;

	private WeightDeleteAdapter adapter;

	private ArrayList<TreeNode<WeightRecord>> groups;

	/**
	 * True while multi-select editing is active; it decides whether a child click toggles
	 * selection and whether the swipe menu is disabled.
	 */
	private boolean editMode = false;// 进入编辑模式

	private final int pageSize = 100;//每页100

	/**
	 * Offset for the next database query, which equals the number of records fetched so far; it is
	 * reset to 0 by loadFirstPage.
	 */
	private int loadOffset = 0;

	/**
	 * Record count for the logged-in user, read once per loadFirstPage; onLoadMore uses it to size
	 * the final page.
	 */
	private int totalCount;

	/**
	 * Flat list of every loaded record, shared with the adapter alongside groups; swipe deletes
	 * and bulk deletes remove records from it.
	 */
	List<WeightRecord> weightRecords;

	@Override
	protected void initHeader()
	{
		this.setHeaderBackground(R.color.blue_title);
		setHeader_LeftImage(R.mipmap.btn_back);
		setHeader_Title(R.string.weight_title_weight);
		setHeader_Title_Color(Color.WHITE);
		setHeader_RightText(R.string.common_edit);
		tv_right.setTextColor(Color.WHITE);
		setHeader_RightClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Leaving edit mode restores the Edit label, hides the delete button and
				// re-enables swiping; entering edit mode does the reverse.
				if (editMode)
				{
					setHeader_RightText(R.string.common_edit);
					deleteButton.setVisibility(View.GONE);
					listView.setDisableMeun(false);
				}
				else
				{
					deleteButton.setVisibility(View.VISIBLE);
					setHeader_RightText(R.string.common_cancel);
					listView.setDisableMeun(true);
				}
				editMode = !editMode;// 当前模式

				adapter.setEditMode(editMode);
				// The selection is cleared on every toggle, so records chosen in one session never
				// carry over to the next.
				adapter.clearSelection();
				adapter.setData(groups, weightRecords);
				adapter.notifyDataSetChanged();

				// The delete button is highlighted only while at least one record is selected; the
				// same check runs after each child click.
				if (adapter.getSelectedRecords().size() == 0)
				{
					deleteButton.setSelected(false);
				}
				else
				{
					deleteButton.setSelected(true);
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setCenterView(R.layout.activity_weight_delete);

		initViews();

		initData();

	}

	/**
	 * @Title: initViews
	 * @Description: 控件初始化
	 */
	private void initViews()
	{
		deleteButton = (Button) findViewById(R.id.weight_delete_btn);
		deleteButton.setOnClickListener(this);

		listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.weight_delete_listview);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0x50, 0x50)));
				openItem.setDuration(DisplayUtils.dpToPx(WeightDeleteActivity.this, 80));
				openItem.setIcon(R.mipmap.weight_icon_add_delete);

				menu.addMenuItem(openItem);
			}
		};

		listView.setMenuCreator(creator);
	}

	/**
	 * @Title: initData
	 * @Description: 数据初始化
	 */
	private void initData()
	{
		loadFirstPage();
		// Load-more is wired up only when the first page did not already fetch everything.
		if(loadOffset < totalCount)
		{
			listView.setLoadEnable(true);
			listView.setXListViewListener(this);
		}

		adapter = new WeightDeleteAdapter(this, groups, listView, deleteButton,weightRecords);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
		{

			@Override
			public void onChildClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id)
			{
				{
					// Outside edit mode a child click does nothing.
					if (editMode)
					{
						adapter.toggleSelection(groups.get(groupPosition).items.get(childPosition));
						listView.getBaseAdapter().notifyDataSetChanged();
						// 如果存在数据,则按钮置为高亮
						if (adapter.getSelectedRecords().size() == 0)
						{
							deleteButton.setSelected(false);
						}
						else
						{
							deleteButton.setSelected(true);
						}
					}
				}
			}

			@Override
			public void onGroupClick(AdapterView<?> parent, View view, int groupPosition, long id)
			{
			}
		});

		listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener()
		{
			@Override
			public void onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index)
			{
				WeightRecord record = groups.get(groupPosition).items.get(childPosition);
				// A swipe delete is refused while only one record is loaded, so the list never
				// becomes empty this way; a toast explains why.
				if(weightRecords.size()<=1)
				{
					ToastUtils.show(getString(R.string.weight_list_no_data_tips));
				}
				else
				{
					DataService.getInstance().getWeightdbManage().deleteWeightRecord(record);
					TreeNode<WeightRecord> group = groups.get(groupPosition);
					// The record is removed from its group, from the group list when that group is
					// left empty, and from the flat list, so the adapter's two views stay
					// consistent.
					group.items.remove(record);
					if (group.items.size() == 0)
					{
						groups.remove(group);
					}
					weightRecords.remove(record);
					adapter.setData(groups, weightRecords);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 从数据库中加载前100条数据
	 */
	private void loadFirstPage()
	{
		loadOffset = 0;
		//从数据库中获取数据总数
		totalCount = DataService.getInstance().getWeightdbManage().getWeightRecordCount(CalroviaApplication.getLoginUserId());

		int ps = pageSize;
		// A short first page is not used. With totalCount 150, which is below 200, ps is 150:
		// everything loads and loadOffset equals totalCount, so load-more stays off. With
		// totalCount 250, ps is 100 and loadOffset becomes 100.
		if(totalCount<2*pageSize)//如果数据条数只比分页大小多一点,就一次加载完,不显示下拉加载
		{
			ps = totalCount;
		}
		//从数据库中分页查询体重记录数据,第一页固定是从0开始,长度=ps
		weightRecords = DataService.getInstance().getWeightdbManage().getWeightRecords(CalroviaApplication.getLoginUserId(), loadOffset, ps);
		loadOffset = loadOffset+ps;

		// Groups are rebuilt from scratch here, so calling this after a bulk delete discards any
		// pages that were loaded earlier.
		groups = new ArrayList<>();
		for (int i = 0; i < weightRecords.size(); i++)
		{
			WeightRecord weightRecord = weightRecords.get(i);
			// Each group covers the week of its first record, from DateUtils2.getDayOfWeekIndex to
			// DateUtils2.getWeekEnd.
			Date startTime = DateUtils2.getDayOfWeekIndex(weightRecord.getMeasurementDate());
			Date endTime = DateUtils2.getWeekEnd(weightRecord.getMeasurementDate());

			TreeNode<WeightRecord> treeNode = new TreeNode<>();
			treeNode.items = new ArrayList<>();
			treeNode.items.add(weightRecord);
			treeNode.setRange(startTime, endTime, null);

			int size = 0;
			for (int j = i + 1; j < weightRecords.size(); j++)
			{
				WeightRecord tmpRecord = weightRecords.get(j);
				// Each later record's date is aligned with DateUtils.alignToPeriod against the
				// current time and then tested against this group's week range; every match is
				// added and counted.
				if (DateUtils.isWithinRange(startTime, endTime, DateUtils.alignToPeriod(DateUtils.getNow(), tmpRecord.getMeasurementDate())))
				{
					// 如果相同则加入体重集合
					size++;

					treeNode.items.add(tmpRecord);
					if (!treeNode.items.contains(tmpRecord))
						break;
				}
			}
			// Advances the outer index past the matched records, so the next group starts after
			// them.
			i += size;
			groups.add(treeNode);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.weight_delete_btn:// 删除按钮事件
			{
				List<WeightRecord> selectedRecords = adapter.getSelectedRecords();
				if (selectedRecords.size() != 0)// 判断是否存在用户已选删除的项
				{
					// Each selected record is deleted from the database and from the flat list
					// before the view is rebuilt.
					for (WeightRecord record : selectedRecords)
					{
						DataService.getInstance().getWeightdbManage().deleteWeightRecord(record);
						weightRecords.remove(record);
					}
					deleteButton.setVisibility(View.GONE);
					listView.setDisableMeun(false);

					editMode = false;
					adapter.setEditMode(editMode);
					adapter.clearSelection();
					// The first page is reloaded so that the groups, the paging offset and the
					// total all reflect the deletions.
					loadFirstPage();//重新加载数据
					adapter.setData(groups, weightRecords);//设置界面数据
					adapter.notifyDataSetChanged();

					setHeader_RightText(R.string.common_edit);

					//上传删除数据
					LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();
				}
				break;
			}
			default:
				break;
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Uploads on every pause so that swipe deletions, which do not upload themselves, still
		// reach the server.
		LogicServices.getInstance().getWeightManager().uploadDbWeightRecord();// 上传体重数据
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		listView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				int ps = pageSize;//默认是100
				int total = loadOffset;
				// Counts the records that would remain after a full page. If fewer than a full
				// page would remain, this page takes all of them. With totalCount 450 the pages
				// are 100, 100, then 150, and loadOffset ends at 450.
				int diff = totalCount - (loadOffset + pageSize);
				if(diff < pageSize)//本页之后剩余不满100条,一次加载完
				{
					ps = totalCount - total;
				}
				List<WeightRecord> loadData = DataService.getInstance().getWeightdbManage().getWeightRecords(CalroviaApplication.getLoginUserId(), total, ps);
				// New records are appended to the flat list before addRecords merges them into the
				// week groups.
				weightRecords.addAll(loadData);
				loadOffset = loadOffset+ps;
				//只添加新加数据
				addRecords(loadData);
				// Ends the load-more indicator before the adapter is refreshed.
				listView.stopLoadMore("",true);

				adapter.setData(groups, weightRecords);
				adapter.notifyDataSetChanged();
			}
		}, 200);
	}

	private void addRecords(List<WeightRecord> loadData)
	{
		if(loadData.size() > 0)
		{
			// Iterates over a copy so that records can be removed from loadData inside the loop
			// without disturbing the iteration.
			List<WeightRecord> copyCacheData = new ArrayList<WeightRecord>();
			copyCacheData.addAll(loadData);
			for (WeightRecord weightRecord : copyCacheData) {//遍历传入的新数据
				Date measurementDate = weightRecord.getMeasurementDate_Date();
				for (int index = 0; index < groups.size(); index++) {//判断是否在集合中已存在相同范围
					TreeNode<WeightRecord> tempData = groups.get(index);
					// Compares the record's date directly against the week range of each existing
					// group.
					boolean isWithinRange = DateUtils.isWithinRange(tempData.startTime, tempData.endTime, measurementDate);
					if(isWithinRange)
					{//如果存在则加入list
						tempData.items.add(weightRecord);

						// The group average is recomputed over all of its items after each
						// addition. For example, items of 60.0 and 61.0 give 60.5, shown in kg, or
						// converted with kgToLbs when the unit setting is LB.
						double weight = 0;
						for (WeightRecord item : tempData.items)
						{
							weight += item.getWeight();
						}
						weight = (weight) / tempData.items.size();

						String value = String.format("平均%s kg", StringUtils.formatDecimal(1, weight));
						if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit())
						{
							value = String.format("平均%s lbs", StringUtils.formatDecimal(1, (UnitUtil.kgToLbs(weight))));
						}
						tempData.rightText = value;
						tempData.sum = weight;
						// Matched records are removed from loadData, so the second pass below only
						// builds groups for weeks not yet shown.
						loadData.remove(weightRecord);
					}
				}
			}
		}
		// The remaining records are grouped by week in the same way as loadFirstPage. These groups
		// also get an average label and sum, built from the localized weight_format_avg strings.
		for (int i = 0; i < loadData.size(); i++)//遍历剩下包含了没有加入进去的
		{
			WeightRecord weightRecord = loadData.get(i);
			Date startTime = DateUtils2.getDayOfWeekIndex(weightRecord.getMeasurementDate());
			Date endTime = DateUtils2.getWeekEnd(weightRecord.getMeasurementDate());

			TreeNode<WeightRecord> treeNode = new TreeNode<>();
			treeNode.items = new LinkedList<>();
			treeNode.items.add(weightRecord);
			treeNode.setRange(startTime, endTime, null);

			int size = 0;
			double weight = 0;
			weight += weightRecord.getWeight();
			for (int j = i + 1; j < loadData.size(); j++)
			{
				WeightRecord tmpRecord = loadData.get(j);
				if (DateUtils.isWithinRange(startTime, endTime, DateUtils.alignToPeriod(DateUtils.getNow(), tmpRecord.getMeasurementDate())))
				{
					// 如果相同则加入体重集合
					size++;
					weight += tmpRecord.getWeight();

					treeNode.items.add(tmpRecord);
					if (!treeNode.items.contains(tmpRecord))
						break;
				}
			}
			// Divides by the group's item count, which is always at least one because the seed
			// record was added.
			weight = (weight) / treeNode.items.size();
			String value = String.format(getString(R.string.weight_format_avg), StringUtils.formatDecimal(1, weight));
			if (UnitUtil.WeightUnit.LB == UnitUtil.getWeightUnit())
			{
				value = String.format(getString(R.string.weight_format_avg_lb), StringUtils.formatDecimal(1, (UnitUtil.kgToLbs(weight))));
			}
			treeNode.rightText = value;
			treeNode.sum = weight;
			i += size;
			groups.add(treeNode);
		}
		//按月份排序list
		Collections.sort(groups, new DateItemComparator());
		for (TreeNode<WeightRecord> group : groups)
		{//按日期排序月份内数据
			Collections.sort(group.items, new WeightRecordComparator());
		}

		adapter.notifyDataSetChanged();
	}
}
