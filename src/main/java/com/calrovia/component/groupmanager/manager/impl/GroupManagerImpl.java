/*
 * Client-side manager for personal and enterprise groups. Each public request method builds one
 * protocol request and passes it, with the caller's callback, to the inherited sendRequest.
 * Replies come back through processSuccessResponse or processFailResponse, which pick a handler by
 * the class of the original request. Success handlers update the local group store through the
 * GroupManager singleton, keep in-memory state (the comment list, the member list and the two
 * contest lists), call the caller's callback, and then notify observers registered under string
 * keys. Heavier store work is posted to the DbExecutor write handler, and results are posted back
 * to mLogicManagerHandler before callbacks or observers run.
 */
package com.calrovia.component.groupmanager.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DbExecutor;
import com.calrovia.businesslogic.base.model.CommonMessageInfo;
import com.calrovia.commonlogic.logicmanager.Delegate;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.groupmanager.database.helper.GroupManager;
import com.calrovia.component.groupmanager.database.module.CommentInfo;
import com.calrovia.component.groupmanager.database.module.ContestInfo;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMember;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.callback.GroupBannerCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.callback.EnterpriseGroupCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupListCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupMessageCallback;
import com.calrovia.component.groupmanager.manager.callback.common.RefreshCallback;
import com.calrovia.component.groupmanager.manager.callback.common.EmptyMarker;
import com.calrovia.component.groupmanager.manager.callback.common.ErrorCallback;
import com.calrovia.component.groupmanager.manager.callback.common.LoadCallback;
import com.calrovia.component.groupmanager.manager.callback.common.TopListCallback;
import com.calrovia.component.groupmanager.manager.callback.common.MatchTopListCallback;
import com.calrovia.component.groupmanager.manager.callback.common.CompleteCallback;
import com.calrovia.component.groupmanager.manager.callback.common.EnterpriseListCallback;
import com.calrovia.component.groupmanager.manager.callback.common.ThumbListCallback;
import com.calrovia.component.groupmanager.manager.callback.common.RetryCallback;
import com.calrovia.component.groupmanager.manager.callback.common.GroupDetailCallback;
import com.calrovia.component.groupmanager.manager.callback.common.FinishCallback;
import com.calrovia.component.groupmanager.manager.callback.group.ToggleCallback;
import com.calrovia.component.groupmanager.manager.callback.group.ReloadCallback;
import com.calrovia.component.groupmanager.manager.callback.group.GroupsCallback;
import com.calrovia.component.groupmanager.manager.callback.group.SubmitCallback;
import com.calrovia.component.groupmanager.manager.callback.group.CancelCallback;
import com.calrovia.component.groupmanager.manager.callback.group.DismissCallback;
import com.calrovia.component.groupmanager.manager.callback.group.ResetCallback;
import com.calrovia.component.groupmanager.manager.callback.group.GroupInfoCallback;
import com.calrovia.component.groupmanager.manager.callback.group.OpenCallback;
import com.calrovia.component.groupmanager.manager.callback.group.CloseCallback;
import com.calrovia.component.groupmanager.manager.callback.group.StartCallback;
import com.calrovia.component.groupmanager.manager.callback.group.NoticeCallback;
import com.calrovia.component.groupmanager.manager.callback.group.TagNamesCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MessageCallback;
import com.calrovia.component.groupmanager.manager.callback.group.PairCallback;
import com.calrovia.component.groupmanager.manager.callback.group.FlagCallback;
import com.calrovia.component.groupmanager.manager.callback.group.PauseCallback;
import com.calrovia.component.groupmanager.manager.callback.group.FailureCallback;
import com.calrovia.component.groupmanager.manager.callback.group.AwardCallback;
import com.calrovia.component.groupmanager.manager.callback.group.JoinResultCallback;
import com.calrovia.component.groupmanager.manager.callback.group.GroupListResultCallback;
import com.calrovia.component.groupmanager.manager.callback.group.GroupDetailInfoCallback;
import com.calrovia.component.groupmanager.manager.callback.group.StopCallback;
import com.calrovia.component.groupmanager.manager.callback.group.TagListCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MatchDetailCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MemberPageCallback;
import com.calrovia.component.groupmanager.manager.callback.group.RankListCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MatchListCallback;
import com.calrovia.component.groupmanager.manager.callback.group.MatchRankCallback;
import com.calrovia.component.groupmanager.manager.callback.group.NotJoinMatchCallback;
import com.calrovia.component.groupmanager.manager.callback.group.ThumbCallback;
import com.calrovia.component.groupmanager.manager.callback.group.RankPageCallback;
import com.calrovia.component.groupmanager.manager.callback.group.SwitchCallback;
import com.calrovia.component.groupmanager.manager.groupenum.ContestStaus;
import com.calrovia.component.groupmanager.manager.listener.MessageResultListener;
import com.calrovia.component.groupmanager.manager.listener.GroupDataListener;
import com.calrovia.component.groupmanager.manager.listener.GroupCountListener;
import com.calrovia.component.groupmanager.manager.listener.LoadingListener;
import com.calrovia.component.groupmanager.manager.listener.GroupStringCallback;
import com.calrovia.component.groupmanager.manager.listener.GroupOperationCallback;
import com.calrovia.component.groupmanager.manager.listener.SyncCompleteListener;
import com.calrovia.component.groupmanager.manager.listener.ClearListener;
import com.calrovia.component.groupmanager.protocol.DeleteGroupMessageByIdRequest;
import com.calrovia.component.groupmanager.protocol.DeleteGroupMessageByIdResponse;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerRequest;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerResponse;
import com.calrovia.component.groupmanager.protocol.GetGroupInfoByQrcodeRequest;
import com.calrovia.component.groupmanager.protocol.GetGroupInfoByQrcodeResponse;
import com.calrovia.component.groupmanager.protocol.GetMyGroupListRequest;
import com.calrovia.component.groupmanager.protocol.GetMyGroupListResponse;
import com.calrovia.component.groupmanager.protocol.QueryGroupMessageByTsRequest;
import com.calrovia.component.groupmanager.protocol.QueryGroupMessageByTsResponse;
import com.calrovia.component.groupmanager.protocol.SyncNewGroupMessageRequest;
import com.calrovia.component.groupmanager.protocol.SyncNewGroupMessageResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.EditNickInEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.EditNickInEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitChannelRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitChannelResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetChannelTopListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetChannelTopListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestDetailRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestDetailResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetThumbListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetThumbListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinChannelRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinChannelResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ThumbTopListItemRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ThumbTopListItemResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.CheckGroupNameValidRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.CheckGroupNameValidResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.CreateGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.CreateGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteMemberRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteMemberResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupCoverRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupCoverResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupIntroRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupIntroResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupLabelRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupLabelResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupNameRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupNameResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPOIRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPOIResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPrivateRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ExitPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ExitPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetCommentThumbListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetCommentThumbListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetDayRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetDayRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGainAwardRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGainAwardResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupCommentListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupCommentListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInCityRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInCityResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInfoRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInfoResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupJoinMatchRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupJoinMatchResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupLabelRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupLabelResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMatchInfoRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMatchInfoResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMembersRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMembersResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupTopListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupTopListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetJoinedMatchListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetJoinedMatchListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMatchRankListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMatchRankListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMonthRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMonthRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetNotJoinMatchListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetNotJoinMatchListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetThumbListPersonalRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetThumbListPersonalResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetWeekRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetWeekRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.JoinPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.JoinPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.OwnerExitPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.OwnerExitPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ReportCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ReportCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SearchGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SearchGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendGroupAnnouncementRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendGroupAnnouncementResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbTopListItemPersonalRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbTopListItemPersonalResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Inherits sendRequest, the keyed observer registry (addObserver, removeObserver, getObservers)
 * and mLogicManagerHandler, none of which is declared here. Instance state is shared by every
 * request in flight: the comment list, the member list and the contest lists are overwritten by
 * whichever reply arrives last.
 */
public class GroupManagerImpl extends BaseAppLogicManager {


    /**
     * The OB_KEY_* strings are keys in the inherited observer registry. Each key is read back with
     * one fixed listener cast, so only that type may be registered under it. For example, entries
     * under OB_KEY_GROUP_COUNT are always cast to GroupCountListener by the create, join,
     * rank-page, exit and refresh paths.
     */
    private String OB_KEY_GROUP_COUNT = "OB_KEY_GROUP_COUNT";
    private String OB_KEY_MEMBER_COUNT = "OB_KEY_MEMBER_COUNT";
    /**
     * Observers under this key are cast to LoadingListener. They get onStart after a comment is
     * sent and onFinish after a comment is removed from the local list.
     */
    private String OB_KEY_COMMENT_COUNT = "OB_KEY_COMMENT_COUNT";
    /**
     * Observers under this key are cast to GroupStringCallback and get the group id and content of
     * each announcement that was sent.
     */
    private String OB_KEY_ANNOUNCEMENT = "OB_KEY_ANNOUNCEMENT";
    /**
     * Observers under this key are cast to GroupOperationCallback. The edit handlers call a
     * different method on them for cover, intro, name, location and labels.
     */
    private String OB_KEY_GROUPINFO = "OB_KEY_GROUPINFO";
    /**
     * Only SyncCompleteListener objects may be stored here, because notifyrGroupMatchInfoChange
     * casts every entry to that type.
     */
    private String OB_KEY_GROUPMATCH_INFO = "OB_KEY_GROUPMATCH_INFO";
    private String OB_KEY_NICKINGROUP = "OB_KEY_NICKINGROUP";
    /**
     * Comments of the group that was fetched last. A fetch with timestamp 0 replaces the contents,
     * a later page is appended, a sent comment is pushed to the front, and a deleted one is
     * removed by id. The created time of its last element is the cursor for the next page. It is a
     * LinkedList so that addFirst on send is cheap.
     */
    private LinkedList<CommentInfo> commentList = new LinkedList<CommentInfo>();

    /**
     * Filled only by handleGetContestListResponse. Contests with status 2 and match type 1 or 2
     * land here, and loadContestList(CONTEST_Ing) returns a copy.
     */
    private ArrayList<ContestInfo> listCompetionIng = new ArrayList<ContestInfo>();
    /**
     * The status 3 counterpart of listCompetionIng. It is cleared at the start of every
     * contest-list reply, and loadContestList(CONTEST_FINISH) returns a copy.
     */
    private ArrayList<ContestInfo> listcompetionFinish = new ArrayList<ContestInfo>();

    private String OB_KEY_GROUP_ADD = "OB_KEY_GROUP_ADD";

    /**
     * Created lazily on the first add. It is not deduplicated, so an observer added twice is
     * called twice. notifyGroupAdd calls onGroupDataReady, and a full list refresh calls
     * onRefresh.
     */
    private List<GroupDataListener> groupListObserverList;

    /**
     * Registry key for the observers added by addEnterpriseGroupChangeObserver.
     */
    private static final String OBSERVER_ENTERPRISE_GROUP = "observer_enterprise_group";

    /**
     * Created lazily by addReceiveGroupMessageObserver, which skips null and duplicate observers.
     * notifyGroupMessage walks it in registration order.
     */
    private List<MessageResultListener> mReceiveGroupMessageObservers;

    /**
     * Each call asks the DbExecutor singleton for its write handler. Because every store Runnable
     * in this class goes through this handler, they run one after another in the order they were
     * posted. A Runnable posted from inside another one runs only after the outer one returns.
     */
    public Handler getSubHandler() {
        return DbExecutor.getInstance().getWriteHandler();
    }


    //群消息

    public void loadGroupMessage(List<Long> ids, GroupMessageCallback delegate) {
        // Fetches new messages for every id in the list in one request. The success handler
        // reports them with first and last timestamps of 0, because this reply carries no range.
        SyncNewGroupMessageRequest request = new SyncNewGroupMessageRequest(ids);
        sendRequest(request, delegate);
    }

    public void loadGroupMessage(Long id, GroupMessageCallback delegate) {
        // Wraps the single id in a one-element list and reuses the list overload, so both paths
        // produce the same request type and reply handling.
        List<Long> ids = new ArrayList<>();
        ids.add(id);
        loadGroupMessage(ids, delegate);
    }

    public void loadGroupMessageByTs(long ts, int count, GroupMessageCallback delegate) {
        // Queries messages around the timestamp ts, with at most count as the server page size. On
        // success the callback receives the reply's first and last timestamps, which callers can
        // use to page further.
        QueryGroupMessageByTsRequest request = new QueryGroupMessageByTsRequest(ts, count);
        sendRequest(request, delegate);
    }

    public void deleteGroupMessageById(long groupId, int id, GroupMessageCallback callback) {
        // On success the callback's onMarkRead receives the message id taken from the response,
        // not the id that was passed in.
        sendRequest(new DeleteGroupMessageByIdRequest(groupId, id), callback);
    }


    /*****************team*********/

    public List<GroupInfo> loadMyGroup() {
        // Runs synchronously on the caller's thread. It reads groups ordered by update time and
        // attaches each group's cached channels, so it should not be called where store reads are
        // not allowed.
        return withOwnChannels(GroupManager.getInstance().getGroupInfosByUpdateTime());
    }

    /**
     * Gives each group the channels cached for its own id.
     */
    private List<GroupInfo> withOwnChannels(List<GroupInfo> groupInfos) {
        if (groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                GroupInfo info = groupInfos.get(i);
                info.setChannelList(GroupManager.getInstance().getGroupChannels(info.getGroupid()));
            }
        }

        return groupInfos;
    }

    public void requestMyGroupList(Context context, GroupListCallback callback) {
        // The request is built from the context, and the context is also kept so that
        // notifyGroupsRemove can repeat this request later with the internal delegate.
        GetMyGroupListRequest request = new GetMyGroupListRequest(context);
        mContext = context;
        sendRequest(request, callback);

    }

    public void requestGroupInfoByQrcode(String qrcode, GroupJoinCallback delegate) {
        GetGroupInfoByQrcodeRequest request = new GetGroupInfoByQrcodeRequest(qrcode);
        sendRequest(request, delegate);
    }

    /**
     * The banner type is passed through unchanged. The reply's banner list goes to
     * onBannersLoaded.
     */
    public void requestGroupBanner(int type, GroupBannerCallback bannerCallback) {
        GetGroupBannerRequest request = new GetGroupBannerRequest(type);
        sendRequest(request, bannerCallback);
    }

    public void addChangeGroupListObserver(GroupDataListener observer) {
        // Allocated on first use so that managers with no listeners keep no list.
        if (groupListObserverList == null) {
            groupListObserverList = new ArrayList<>();
        }
        groupListObserverList.add(observer);
    }

    public void removeChangeGroupListObserver(GroupDataListener observer) {
        // A null observer or a list that was never created is ignored, so unregistering without a
        // prior add is harmless.
        if (groupListObserverList != null && observer != null) {
            groupListObserverList.remove(observer);
        }
    }

    /**
     * Context from the latest requestMyGroupList(Context, ...) call. It stays null until that call
     * is made, and while it is null notifyGroupsRemove does nothing.
     */
    private Context mContext;

    /**
     * Groups come ordered by member count, and each group is given the channels cached for its
     * own id.
     */
    public List<GroupInfo> requestRecommendGroupList() {
        return withOwnChannels(GroupManager.getInstance().getGroupInfosByMemberCount());
    }

    public void requestMyGroupList(final EnterpriseGroupCallback callback) {
        // Reads personal, enterprise and recommended groups one after another on the write
        // handler, then posts one Runnable to mLogicManagerHandler. The callback therefore
        // receives all three lists together, read in that order, and never runs on the write
        // handler itself.
        getSubHandler().post(new Runnable() {

            @Override
            public void run() {
                final List<GroupInfo> personalGroupList = requestPersonalGroupList();
                final List<EnterpriseGroupInfo> enterpriseInfos = GroupManager.getInstance().getEnterpriseGroupInfos();
                final List<GroupInfo> recommendGroupInfos = requestRecommendGroupList();
                // The three lists are captured as finals in the outer Runnable so that the inner
                // one can hand them over after the thread switch.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGroupsClassified(personalGroupList, enterpriseInfos, recommendGroupInfos);
                    }
                });
            }
        });


    }

    public List<GroupInfo> requestPersonalGroupList() {
        // Same channel attachment as loadMyGroup, but the rows come from getMineGroupInfos, and
        // this also runs on the caller's thread.
        return withOwnChannels(GroupManager.getInstance().getMineGroupInfos());
    }


    public void requestGroupDayRankPageInfo(long id, long groupId, int pageSize, int page, RankPageCallback callback) {
        // Only the day variant takes id as well as groupId. Its success handler uses the id (as
        // mId) to find the local row whose member count it may correct.
        GetDayRankPageRequest request = new GetDayRankPageRequest(id, groupId, pageSize, page);
        sendRequest(request, callback);
    }

    public void requestGroupWeekRankPageInfo(long groupId, int pageSize, int page, RankPageCallback callback) {
        // The success handler reports this page with the constant 3. The month page uses 2 and the
        // day page uses 1, so a callback can tell which request a page came from.
        GetWeekRankPageRequest request = new GetWeekRankPageRequest(groupId, pageSize, page);
        sendRequest(request, callback);
    }

    public void requestGroupMonthRankPageInfo(long groupId, int pageSize, int page, RankPageCallback callback) {
        GetMonthRankPageRequest request = new GetMonthRankPageRequest(groupId, pageSize, page);
        sendRequest(request, callback);
    }

    public void requestGroupLabels(TagListCallback callback) {
        GetGroupLabelRequest request = new GetGroupLabelRequest();
        sendRequest(request, callback);
    }

    /**
     * id and groupId are both sent. The success handler later finds the local row by the group id
     * inside the reply, not by this id.
     */
    public void requestGroupMembers(long id, long groupId, int pageSize, int page, MemberPageCallback callback) {
        GetGroupMembersRequest request = new GetGroupMembersRequest(id, groupId, pageSize, page);
        sendRequest(request, callback);
    }

    /**
     * Calls onGroupDataReady on each listener synchronously on the caller's thread. A listener
     * must not add or remove group-list observers during this call, because the ArrayList iterator
     * is fail-fast and would throw ConcurrentModificationException.
     */
    public void notifyGroupAdd(GroupDataInterface groupDataInterface, boolean isFirstJoin) {
        if (groupListObserverList != null) {
            for (Iterator iterator = groupListObserverList.iterator(); iterator.hasNext(); ) {
                GroupDataListener groupAddListener = (GroupDataListener) iterator.next();
                groupAddListener.onGroupDataReady(groupDataInterface, isFirstJoin);
            }
        }
    }

    /**
     * On success the callback's onSwitched receives the reply's isExist flag as it is.
     */
    public void checkGroupNameValid(String name, SwitchCallback callback) {
        CheckGroupNameValidRequest request = new CheckGroupNameValidRequest(name);
        sendRequest(request, callback);
    }

    /**
     * All arguments go into the request unchanged. On success the handler stores the returned
     * group with member count 1 and the current time, so the new group appears in the local lists.
     */
    public void createGroup(String name, String summary, String url, String province, String city, double faultlatitude, double faultlongitude, String area, List<String> tags, GroupInfoCallback callback) {
        CreateGroupRequest request = new CreateGroupRequest(name, summary, url, province, city, faultlatitude, faultlongitude, area, tags);
        sendRequest(request, callback);
    }

    /**
     * id picks the local row whose member count the success handler lowers by one. groupId and
     * userId go to the server.
     */
    public void deleteMember(long id, long groupId, long userId, CloseCallback callback) {
        DeleteMemberRequest request = new DeleteMemberRequest(id, groupId, userId);
        sendRequest(request, callback);
    }

    /**
     * The request constructor takes (id, url, groupid), not the parameter order used here. On
     * success the handler sets the icon of the row found by id and tells OB_KEY_GROUPINFO
     * observers the new url.
     */
    public void editGroupCover(long id, long groupid, String url, StartCallback callback) {
        EditGroupCoverRequest request = new EditGroupCoverRequest(id, url, groupid);
        sendRequest(request, callback);
    }

    /**
     * Constructor order is (id, summary, groupid). On success the summary is written to the row
     * found by id, and observers get it through onGroupDeleted with the group id.
     */
    public void editGroupIntro(long id, long groupid, String summary, NoticeCallback callback) {
        EditGroupIntroRequest request = new EditGroupIntroRequest(id, summary, groupid);
        sendRequest(request, callback);
    }

    /**
     * Constructor order is (id, name, groupid). On success the local row is renamed and observers
     * get onGroupNameUpdated.
     */
    public void eidtGroupName(long id, long groupid, String name, MessageCallback callback) {
        EditGroupNameRequest request = new EditGroupNameRequest(id, name, groupid);
        sendRequest(request, callback);
    }

    /**
     * On success all five location fields are written to the local row, but the callback and
     * observers receive only city and area.
     */
    public void eidtGroupPOI(long id, long groupid, String province, String city, double fakeLatitude, double fakeLongitude, String area, PairCallback callback) {
        EditGroupPOIRequest request = new EditGroupPOIRequest(id, groupid, province, city, fakeLatitude, fakeLongitude, area);
        sendRequest(request, callback);
    }

    /**
     * The reply body is never read. The success handler takes the new flag from this request and
     * passes it to onFlagChanged.
     */
    public void editGroupPrivate(long id, long groupid, boolean isprivate, FlagCallback callback) {
        EditGroupPrivateRequest request = new EditGroupPrivateRequest(id, isprivate, groupid);
        sendRequest(request, callback);
    }

    /**
     * On success the request's string form of the labels is stored, while observers receive the
     * list form that was sent here.
     */
    public void eidtGroupLabels(long id, long groupid, List<String> labels, TagNamesCallback callback) {
        EditGroupLabelRequest request = new EditGroupLabelRequest(id, groupid, labels);
        sendRequest(request, callback);
    }

    /**
     * On success every local row with this groupid is unjoined or deleted, depending on its group
     * type, and the in-memory member list is cleared.
     */
    public void exitPersonalGroup(long id, long groupid, long userid, PauseCallback callback) {
        ExitPersonalGroupRequest request = new ExitPersonalGroupRequest(id, groupid, userid);
        sendRequest(request, callback);
    }

    public void getCommentThumbList(long commentid, FailureCallback callback) {
        GetCommentThumbListRequest request = new GetCommentThumbListRequest(commentid);
        sendRequest(request, callback);
    }

    /**
     * Returns the live list, not a copy. It reflects only the comment replies, sends and deletes
     * handled so far, and changes whenever later replies arrive.
     */
    public List<CommentInfo> loadGroupCommentList() {
        return commentList;
    }

    public void getGroupCommentList(long id, JoinResultCallback callback) {
        // Timestamp 0 marks a first-page load, and the success handler clears commentList before
        // adding the reply's comments.
        GetGroupCommentListRequest request = new GetGroupCommentListRequest(id, 0);
        sendRequest(request, callback);
    }

    public void getMoreGroupCommentList(long id, JoinResultCallback callback) {
        // The cursor is the created time of the oldest loaded comment, or the current time when
        // none are loaded. Example: comments created at 300, 200 and 100 give cursor 100, and the
        // reply is appended after them.
        GetGroupCommentListRequest request = new GetGroupCommentListRequest(id, getLastTimestamp());
        sendRequest(request, callback);
    }

    public void getGroupTopList(long id, long timestamp, RankListCallback callback) {
        // timestamp is passed straight through to the server. The success handler forwards the
        // reply list to onRankListLoaded.
        GetGroupTopListRequest request = new GetGroupTopListRequest(id, timestamp);
        sendRequest(request, callback);
    }

    /********比赛详情**********/
    public void getGroupMatchInfo(long groupId, long matchId, final MatchDetailCallback callback) {
        GetGroupMatchInfoRequest request = new GetGroupMatchInfoRequest(groupId, matchId);
        sendRequest(request, callback);
    }

    /******比赛列表*********/
    public void getNotJoinMatchList(Long groupId, int pageIndex, int pageSize, NotJoinMatchCallback callback) {
        // Both match-list requests take pageIndex before pageSize. getMatchRankList uses the same
        // order, with page before pageSize.
        GetNotJoinMatchListRequest request = new GetNotJoinMatchListRequest(groupId, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    public void getJoinedMatchList(Long groupId, int pageIndex, int pageSize, MatchListCallback callback) {
        GetJoinedMatchListRequest request = new GetJoinedMatchListRequest(groupId, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    /**
     * 加入比赛设置
     */

    public void getGroupJoinMatch(Long groupId, Long matchId, StopCallback callback) {
        // On success only onStop is called; nothing from the reply is read.
        GetGroupJoinMatchRequest request = new GetGroupJoinMatchRequest(groupId, matchId);
        sendRequest(request, callback);
    }

    public void getMatchRankList(Long matchId, Long groupId, int page, int pageSize, MatchRankCallback callback) {
        // matchId comes before groupId in both the parameters and the request constructor.
        GetMatchRankListRequest request = new GetMatchRankListRequest(matchId, groupId, page, pageSize);
        sendRequest(request, callback);
    }

    public void getGainAward(Long matchId, Long groupId, AwardCallback callback) {
        GetGainAwardRequest request = new GetGainAwardRequest(matchId, groupId);
        sendRequest(request, callback);
    }

    public void getThumbList(long groupId, long rankId, ThumbCallback callback) {
        // Builds the personal-group thumb request. The enterprise variant is requestThumbList,
        // which also needs a channel id.
        GetThumbListPersonalRequest request = new GetThumbListPersonalRequest(groupId, rankId);
        sendRequest(request, callback);
    }

    public void joinPersonalGroup(long id, ToggleCallback callback) {
        // On success the joined group is merged with any local row of the same group id and type,
        // and the callback receives the pass flag and the local row id.
        JoinPersonalGroupRequest request = new JoinPersonalGroupRequest(id);
        sendRequest(request, callback);
    }

    public void ownerExitPersonalGroup(long id, long groupid, long nextOwnerId, PauseCallback callback) {
        // nextOwnerId is sent so the server can hand over ownership. Locally, the success handler
        // lowers the member count of the row found by id before removing that row.
        OwnerExitPersonalGroupRequest request = new OwnerExitPersonalGroupRequest(id, groupid, nextOwnerId);
        sendRequest(request, callback);
    }

    public void reportCommentRequest(long id, ReloadCallback callback) {
        ReportCommentRequest request = new ReportCommentRequest(id);
        sendRequest(request, callback);
    }

    public void searchGroup(String key, GroupsCallback callback) {
        SearchGroupRequest request = new SearchGroupRequest(key);
        sendRequest(request, callback);
    }

    public void sendComment(long groupid, String content, SubmitCallback callback) {
        // On success the reply's comment is pushed to the front of commentList, and comment-count
        // observers get onStart.
        SendCommentRequest request = new SendCommentRequest(groupid, content);
        sendRequest(request, callback);
    }

    public void sendGroupAnnounceMent(long groupid, String content, CancelCallback callback) {
        // The success handler reads the group id and content back from this request, not from the
        // reply, when it notifies announcement observers.
        SendGroupAnnouncementRequest request = new SendGroupAnnouncementRequest(groupid, content);
        sendRequest(request, callback);
    }

    public void thumbTopListItem(long groupId, long rankId, ResetCallback callback) {
        // Personal-group variant. The enterprise one, with a channel id, is the four-argument
        // overload further down.
        ThumbTopListItemPersonalRequest request = new ThumbTopListItemPersonalRequest(groupId, rankId);
        sendRequest(request, callback);
    }

    public void thumbComment(long commentid, long groupId, DismissCallback callback) {
        // On success only onDismiss is called, and no local comment data changes.
        ThumbCommentRequest request = new ThumbCommentRequest(commentid, groupId);
        sendRequest(request, callback);
    }


    public GroupInfo getGroupInfoById(long id) {
        // Looks up the local row by its own key. A personal group is returned without its channel
        // list being set.
        final GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(id);
        // For an enterprise group the cached channels are attached. If none are cached, null is
        // returned even though the row exists, so callers treat that case like a missing group.
        if (groupInfo != null && groupInfo.isEnterpriseGroup()) {
            long groupId = groupInfo.getGroupid();
            List<GroupChannel> channels = GroupManager.getInstance().getGroupChannels(groupId);
            if (channels == null || channels.size() == 0) {
                return null;
            }
            groupInfo.setChannelList(channels);
        }

        return groupInfo;
    }

    public GroupInfo getGroupInfoByGroupId(long groupid) {
        // Same rule as getGroupInfoById, but the row is found by the server group id. An
        // enterprise group with an empty or missing channel cache yields null.
        final GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoByGroupId(groupid);
        if (groupInfo != null && groupInfo.isEnterpriseGroup()) {
            List<GroupChannel> channels = GroupManager.getInstance().getGroupChannels(groupid);
            if (channels == null || channels.size() == 0) {
                return null;
            }
            groupInfo.setChannelList(channels);
        }

        return groupInfo;
    }

    public void getGroupInfoByServiceId(long id, GroupDetailInfoCallback callback) {
        // On success the reply's detail object goes to onDetailLoaded. The reply is routed by the
        // GetGroupInfoRequest class, whatever this method is called.
        GetGroupInfoRequest request = new GetGroupInfoRequest(id);
        sendRequest(request, callback);
    }

    public void getGroupInfoByCity(String province, String city, double latitude, double longitude, int pageSize, int pageNum, GroupListResultCallback callback) {
        // Latitude and longitude are sent as given, along with paging by pageSize and pageNum. On
        // success the callback receives the reply list.
        GetGroupInCityRequest request = new GetGroupInCityRequest(province, city, latitude, longitude, pageSize, pageNum);
        sendRequest(request, callback);
    }

    /**
     * Adding and removing both use OB_KEY_GROUP_COUNT, so the same observer object must be passed
     * to each.
     */
    public void addGroupCountObserver(GroupCountListener anObserver) {
        this.addObserver(OB_KEY_GROUP_COUNT, anObserver);
    }

    public void removerGroupCountObserver(GroupCountListener anObserver) {
        this.removeObserver(OB_KEY_GROUP_COUNT, anObserver);
    }

    /***********************比赛监听**********************/

    public void addGroupMatchInfoObserver(SyncCompleteListener anObserver) {
        // Entries stored here must be SyncCompleteListener, because the notify method casts every
        // one of them.
        this.addObserver(OB_KEY_GROUPMATCH_INFO, anObserver);
    }

    public void removerGroupMatchInfoObserver(SyncCompleteListener anObserver) {
        // Removal passes only the observer, without the OB_KEY_GROUPMATCH_INFO key that adding
        // used.
        this.removeObserver(anObserver);
    }

    /**
     * Calls onSyncComplete on every registered observer, synchronously on the caller's thread.
     * Nothing happens when the key has no list.
     */
    public void notifyrGroupMatchInfoChange() {
        List<Object> oblist = getObservers(OB_KEY_GROUPMATCH_INFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((SyncCompleteListener) object).onSyncComplete();
            }
        }
    }


    /***********************比赛监听结束**********************/


    public void addMemberCountObserver(ClearListener anObserver) {
        // Observers here get onClear after a member is deleted, after either kind of
        // personal-group exit, and after an enterprise-group exit.
        this.addObserver(OB_KEY_MEMBER_COUNT, anObserver);
    }

    public void removeMemberCountObserver(ClearListener anObserver) {
        this.removeObserver(OB_KEY_MEMBER_COUNT, anObserver);
    }

    /**
     * Add and remove share OB_KEY_COMMENT_COUNT, so registration is symmetric.
     */
    public void addCommentCountObserver(LoadingListener anObserver) {
        this.addObserver(OB_KEY_COMMENT_COUNT, anObserver);
    }

    public void removeCommentCountObserver(LoadingListener anObserver) {
        this.removeObserver(OB_KEY_COMMENT_COUNT, anObserver);
    }


    /**
     * Observers receive each sent announcement's group id and content.
     */
    public void addAnnounceObserver(GroupStringCallback anObserver) {
        this.addObserver(OB_KEY_ANNOUNCEMENT, anObserver);
    }

    public void removeAnnounceObserver(GroupStringCallback anObserver) {
        this.removeObserver(OB_KEY_ANNOUNCEMENT, anObserver);
    }

    /**
     * Observers receive cover, intro, name, location and label changes, each through its own
     * GroupOperationCallback method.
     */
    public void addGroupInfoObserver(GroupOperationCallback anObserver) {
        this.addObserver(OB_KEY_GROUPINFO, anObserver);
    }

    public void removeGroupInfoObserver(GroupOperationCallback anObserver) {
        this.removeObserver(OB_KEY_GROUPINFO, anObserver);
    }


    public void deleteComment(long commentid, OpenCallback callback) {
        // On success the matching comment is removed from commentList. Observers are notified only
        // if it was found there.
        DeleteCommentRequest request = new DeleteCommentRequest(commentid);
        sendRequest(request, callback);
    }

    /**
     * Tells every OB_KEY_GROUPINFO observer about this group through onGroupQuit, with an empty
     * string. The cover handler calls the same method with the new url. info must not be null,
     * because its group id is read for each observer.
     */
    public void refreseGroupInfo(GroupInfo info) {
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupQuit(info.getGroupid(), "");
            }
        }
    }


    /**
     * Success dispatch. It tests the original request's class from top to bottom and calls the
     * first handler that matches. The delegate is cast to the callback type that the matching
     * public method accepted, so a delegate of another type would fail with ClassCastException. A
     * request class with no branch is silently ignored.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, Delegate delegate, String tag, Intent intent) {
        if (response.getmRequest() instanceof CheckGroupNameValidRequest) {
            handleCheckGroupNameResponse((SwitchCallback) delegate,
                    (CheckGroupNameValidResponse) response);
        } else if (response.getmRequest() instanceof CreateGroupRequest) {
            handleCreateGroupResponse((GroupInfoCallback) delegate,
                    (CreateGroupResponse) response);
        } else if (response.getmRequest() instanceof DeleteCommentRequest) {
            handleDeleteCommentResponse((OpenCallback) delegate, (DeleteCommentResponse) response);
        } else if (response.getmRequest() instanceof GetGroupInCityRequest) {
            handleDeleteGroupInfoInCityResponse((GroupListResultCallback) delegate, (GetGroupInCityResponse) response);
        } else if (response.getmRequest() instanceof DeleteMemberRequest) {
            handleDeleteMemberResponse((CloseCallback) delegate,
                    (DeleteMemberResponse) response);
        } else if (response.getmRequest() instanceof EditGroupCoverRequest) {
            handleEditGroupCoverResponse((StartCallback) delegate,
                    (EditGroupCoverResponse) response);
        } else if (response.getmRequest() instanceof EditGroupIntroRequest) {
            handleEditGroupIntroResponse((NoticeCallback) delegate,
                    (EditGroupIntroResponse) response);
        } else if (response.getmRequest() instanceof EditGroupNameRequest) {
            handleEditGroupNameResponse((MessageCallback) delegate,
                    (EditGroupNameResponse) response);
        } else if (response.getmRequest() instanceof EditGroupPOIRequest) {
            handleEditGroupPOIResponse((PairCallback) delegate,
                    (EditGroupPOIResponse) response);
        } else if (response.getmRequest() instanceof EditGroupLabelRequest) {
            handleEditGroupLabelResponse((TagNamesCallback) delegate,
                    (EditGroupLabelResponse) response);
        } else if (response.getmRequest() instanceof ExitPersonalGroupRequest) {
            handleExitPersonalGroupResponse((PauseCallback) delegate,
                    (ExitPersonalGroupResponse) response);
        } else if (response.getmRequest() instanceof OwnerExitPersonalGroupRequest) {
            handleOwnerExitPersonalGroupResponse((PauseCallback) delegate,
                    (OwnerExitPersonalGroupResponse) response);
        } else if (response.getmRequest() instanceof GetCommentThumbListRequest) {
            handleGetCommentThumbListResponse((FailureCallback) delegate,
                    (GetCommentThumbListResponse) response);
        } else if (response.getmRequest() instanceof GetGroupCommentListRequest) {
            handleGetGroupCommentListResponse((JoinResultCallback) delegate,
                    (GetGroupCommentListResponse) response);
        } else if (response.getmRequest() instanceof GetGroupTopListRequest) {
            handleGetGroupTopListResponse((RankListCallback) delegate,
                    (GetGroupTopListResponse) response);
        } else if (response.getmRequest() instanceof GetThumbListPersonalRequest) {
            handleGetThumbListResponse((ThumbCallback) delegate,
                    (GetThumbListPersonalResponse) response);
        } else if (response.getmRequest() instanceof JoinPersonalGroupRequest) {
            handleJoinGroupResponse((ToggleCallback) delegate,
                    (JoinPersonalGroupResponse) response);
        } else if (response.getmRequest() instanceof ReportCommentRequest) {
            handleReportCommentResponse((ReloadCallback) delegate,
                    (ReportCommentResponse) response);
        } else if (response.getmRequest() instanceof SearchGroupRequest) {
            handleSearchGroupResponse((GroupsCallback) delegate,
                    (SearchGroupResponse) response);
        } else if (response.getmRequest() instanceof SendCommentRequest) {
            handleSendCommentResponse((SubmitCallback) delegate,
                    (SendCommentResponse) response);
        } else if (response.getmRequest() instanceof SendGroupAnnouncementRequest) {
            handleSendGroupAnnouncementResponse((CancelCallback) delegate,
                    (SendGroupAnnouncementResponse) response);
        } else if (response.getmRequest() instanceof ThumbCommentRequest) {
            handleThumbCommentResponse((DismissCallback) delegate,
                    (ThumbCommentResponse) response);
        } else if (response.getmRequest() instanceof ThumbTopListItemPersonalRequest) {
            handleThumbTopListItemResponse((ResetCallback) delegate,
                    (ThumbTopListItemPersonalResponse) response);
        } else if (response.getmRequest() instanceof GetGroupInfoRequest) {
            handleGetgroupInfoResponse((GroupDetailInfoCallback) delegate,
                    (GetGroupInfoResponse) response);
        } else if (response.getmRequest() instanceof GetDayRankPageRequest) {
            handleGroupDayRankPageInfoResponse((RankPageCallback) delegate,
                    (GetDayRankPageResponse) response);
        } else if (response.getmRequest() instanceof GetWeekRankPageRequest) {
            handleGroupWeekRankPageInfoResponse((RankPageCallback) delegate,
                    (GetWeekRankPageResponse) response);
        } else if (response.getmRequest() instanceof GetMonthRankPageRequest) {
            handleGroupMonthRankPageInfoResponse((RankPageCallback) delegate,
                    (GetMonthRankPageResponse) response);
        } else if (response.getmRequest() instanceof GetGroupLabelRequest) {
            handleGroupLabelResponse((TagListCallback) delegate,
                    (GetGroupLabelResponse) response);
        } else if (response.getmRequest() instanceof GetGroupMembersRequest) {
            handleGroupMemberResponse((MemberPageCallback) delegate,
                    (GetGroupMembersResponse) response);
        } else if (response.getmRequest() instanceof GetGroupMatchInfoRequest) {
            handleGetGroupMatchInfoResponse((MatchDetailCallback) delegate,
                    (GetGroupMatchInfoResponse) response);
        } else if (response.getmRequest() instanceof GetNotJoinMatchListRequest) {
            handleGetNotJoinMatchListResponse((NotJoinMatchCallback) delegate,
                    (GetNotJoinMatchListResponse) response);
        } else if (response.getmRequest() instanceof GetGroupJoinMatchRequest) {
            handleGetGroupJoinMatchResponse((StopCallback) delegate,
                    (GetGroupJoinMatchResponse) response);
        } else if (response.getmRequest() instanceof GetMatchRankListRequest) {
            handleGetMatchRankListResponse((MatchRankCallback) delegate,
                    (GetMatchRankListResponse) response);
        } else if (response.getmRequest() instanceof GetGainAwardRequest) {
            handleGetGainAwardResponse((AwardCallback) delegate,
                    (GetGainAwardResponse) response);
        } else if (response.getmRequest() instanceof GetJoinedMatchListRequest) {
            handleJoinedMatchListResponse((MatchListCallback) delegate,
                    (GetJoinedMatchListResponse) response);
        } else if (response.getmRequest() instanceof GetMyGroupListRequest) {
            handleGroupListResponse((GroupListCallback) delegate, (GetMyGroupListResponse) response);
        } else if (response.getmRequest() instanceof GetGroupInfoByQrcodeRequest) {
            handleGetGroupInfoByQrcodeResponse((GroupJoinCallback) delegate,
                    (GetGroupInfoByQrcodeResponse) response);
        } else if (response.getmRequest() instanceof GetGroupBannerRequest) {
            handleGetGroupBannerResponse((GroupBannerCallback) delegate, (GetGroupBannerResponse) response);
        } else if (response.getmRequest() instanceof JoinEnterpriseGroupRequest) {
            handleJoinEnterpriseGroupResponse((GroupDetailCallback) delegate, (JoinEnterpriseGroupResponse) response);
        } else if (response.getmRequest() instanceof JoinChannelRequest) {
            // The tag carries the channel id string that joinChannel passed to sendRequest.
            handleJoinChannelResponse((RetryCallback) delegate, (JoinChannelResponse) response, tag);
        } else if (response.getmRequest() instanceof ExitChannelRequest) {
            handleExitChannelResponse((ErrorCallback) delegate, (ExitChannelResponse) response);
        } else if (response.getmRequest() instanceof ExitEnterpriseGroupRequest) {
            handleExitEnterpriseGroupResponse((LoadCallback) delegate, (ExitEnterpriseGroupResponse) response);
        } else if (response.getmRequest() instanceof EditNickInEnterpriseGroupRequest) {
            handleEditNickInGroupResponse((RefreshCallback) delegate, (EditNickInEnterpriseGroupResponse) response);
        } else if (response.getmRequest() instanceof GetChannelTopListRequest) {
            handleGetChannelTopListResponse((TopListCallback) delegate, (GetChannelTopListResponse) response);
        } else if (response.getmRequest() instanceof GetContestListRequest) {
            handleGetContestListResponse((CompleteCallback) delegate, (GetContestListResponse) response);
        } else if (response.getmRequest() instanceof GetContestDetailRequest) {
            handleGetContestDetailResponse((MatchTopListCallback) delegate, (GetContestDetailResponse) response);
        } else if (response.getmRequest() instanceof ThumbTopListItemRequest) {
            handleThumbEnterpriseTopListItemResponse((FinishCallback) delegate, (ThumbTopListItemResponse) response);
        } else if (response.getmRequest() instanceof GetThumbListRequest) {
            handleGetEnterpriseThumbListResponse((ThumbListCallback) delegate, (GetThumbListResponse) response);
        } else if (response.getmRequest() instanceof SyncNewGroupMessageRequest) {
            handleLoadGroupMessageResponse((GroupMessageCallback) delegate, (SyncNewGroupMessageResponse) response);
        } else if (response.getmRequest() instanceof QueryGroupMessageByTsRequest) {
            handleQueryGroupMessageByTsResponse((GroupMessageCallback) delegate, (QueryGroupMessageByTsResponse) response);
        } else if (response.getmRequest() instanceof DeleteGroupMessageByIdRequest) {
            handleDeleteGroupMessageByIdResponse((GroupMessageCallback) delegate, (DeleteGroupMessageByIdResponse) response);
        } else if (response.getmRequest() instanceof EditGroupPrivateRequest) {
            // This branch passes the original request rather than a response, because the handler
            // needs only the flag and the row id that were sent.
            handleEditGroupInfoResponse((FlagCallback) delegate, (EditGroupPrivateRequest) response.getmRequest());
        }
    }

    /**
     * Failure dispatch. It runs the base class's handling first, then finds the request class and
     * hands the server's error message and code to the callback. Every callback type uses onError
     * here, except JoinPersonalGroupRequest, which uses onToggleError.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response,
                                       Delegate delegate, String tag, Intent intent) {
        // The base class handles the failure before any callback here is told about it.
        super.processFailResponse(response, delegate, tag, intent);

        if (response.getmRequest() instanceof CheckGroupNameValidRequest) {
            ((SwitchCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof CreateGroupRequest) {
            ((GroupInfoCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupInCityRequest) {
            ((GroupListResultCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof DeleteCommentRequest) {
            ((OpenCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof DeleteMemberRequest) {
            ((CloseCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof EditGroupCoverRequest) {
            ((StartCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof EditGroupIntroRequest) {
            ((NoticeCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof EditGroupNameRequest) {
            ((MessageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof EditGroupPOIRequest) {
            ((PairCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        }  else if (response.getmRequest() instanceof EditGroupLabelRequest) {
            ((TagNamesCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ExitPersonalGroupRequest) {
            ((PauseCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof OwnerExitPersonalGroupRequest) {
            ((PauseCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetCommentThumbListRequest) {
            ((FailureCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupCommentListRequest) {
            ((JoinResultCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupTopListRequest) {
            ((RankListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetThumbListPersonalRequest) {
            ((ThumbCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof JoinPersonalGroupRequest) {
            ((ToggleCallback) delegate).onToggleError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ReportCommentRequest) {
            ((ReloadCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof SearchGroupRequest) {
            ((GroupsCallback)delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof SendCommentRequest) {
            ((SubmitCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof SendGroupAnnouncementRequest) {
            ((CancelCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ThumbCommentRequest) {
            ((DismissCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ThumbTopListItemPersonalRequest) {
            ((ResetCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupInfoRequest) {
            ((GroupDetailInfoCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetDayRankPageRequest) {
            ((RankPageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetWeekRankPageRequest) {
            ((RankPageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetMonthRankPageRequest) {
            ((RankPageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupLabelRequest) {
            ((TagListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupMembersRequest) {
            ((MemberPageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetMyGroupListRequest) {
            ((GroupListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupInfoByQrcodeRequest) {
            ((GroupJoinCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupBannerRequest) {
            ((GroupBannerCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupMatchInfoRequest) {
            ((MatchDetailCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetNotJoinMatchListRequest) {
            ((NotJoinMatchCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGroupJoinMatchRequest) {
            ((StopCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetMatchRankListRequest) {
            ((MatchRankCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetGainAwardRequest) {
            ((AwardCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetJoinedMatchListRequest) {
            ((MatchListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof JoinEnterpriseGroupRequest) {
            ((GroupDetailCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof JoinChannelRequest) {
            ((RetryCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ExitChannelRequest) {
            ((ErrorCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ExitEnterpriseGroupRequest) {
            ((LoadCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof EditNickInEnterpriseGroupRequest) {
            ((RefreshCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetChannelTopListRequest) {
            ((TopListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetContestListRequest) {
            ((CompleteCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetContestDetailRequest) {
            ((MatchTopListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof ThumbTopListItemRequest) {
            ((FinishCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof GetThumbListRequest) {
            ((ThumbListCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof SyncNewGroupMessageRequest) {
            ((GroupMessageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof QueryGroupMessageByTsRequest) {
            ((GroupMessageCallback) delegate).onError(response.getErrorMsg(),response.getErrorCode());
        } else if (response.getmRequest() instanceof QueryGroupMessageByTsRequest) {
            ((GroupMessageCallback) delegate).onSyncError(response.getErrorMsg(),response.getErrorCode());
        }else if (response.getmRequest() instanceof EditGroupPrivateRequest) {
            // This is the only failure branch that checks the delegate for null. The other
            // branches assume a callback was given.
            if (delegate!=null) {
                ((FlagCallback)delegate).onError(response.getErrorMsg(),response.getErrorCode());
            }
       }
    }

    /**
     * Sync replies have no time range, so both timestamps are reported as 0.
     */
    private void handleLoadGroupMessageResponse(GroupMessageCallback callback, SyncNewGroupMessageResponse response) {
        callback.onMessagesLoaded(response.getGroupMessageInfoList(), 0, 0);
    }

    private void handleQueryGroupMessageByTsResponse(GroupMessageCallback callback, QueryGroupMessageByTsResponse response) {
        // First and last timestamps are passed on from the reply so the caller can ask for the
        // next range.
        callback.onMessagesLoaded(response.getGroupMessageInfoList(), response.getFirstTs(), response.getLastTs());
    }

    private void handleDeleteGroupMessageByIdResponse(GroupMessageCallback callback, DeleteGroupMessageByIdResponse response) {
        callback.onMarkRead(response.getMsdId());
    }

    private void handleCheckGroupNameResponse(SwitchCallback delegate,
                                              CheckGroupNameValidResponse response) {
        // isExist is a public field of the reply, passed on without any change.
        delegate.onSwitched(response.isExist);

    }

    /**
     * A reply with a null groupInfo ends here with no callback and no notification, so the caller
     * hears nothing on that path.
     */
    private void handleCreateGroupResponse(GroupInfoCallback delegate,
                                           final CreateGroupResponse response) {
        if (response.groupInfo != null) {
            GroupInfo groupInfo = response.groupInfo;
            // Before saving, the new group is stamped: publish-match flag 1, member count 1, and
            // update time in epoch milliseconds from new Date(). This puts it at the front of
            // update-time ordered reads.
            groupInfo.setIsPublishMatch(1);
            groupInfo.setMembernumber(1);
            groupInfo.setUpdatetime(new Date().getTime());
            GroupManager.getInstance().saveGroupInfo(groupInfo);
            // The callback runs after the save, so a store read made from inside it already sees
            // the new group.
            delegate.onGroupInfo(response.groupInfo);
            // Count observers get onSuccess only after the callback, and only when a group was
            // returned.
            List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
            if (oblist != null) {
                for (Object object : oblist) {
                    ((GroupCountListener) object).onSuccess();
                }
            }
        }
    }

    private void handleDeleteCommentResponse(OpenCallback delegate, DeleteCommentResponse response) {
        // The callback fires before the local list is searched, so it runs even when the comment
        // was never loaded.
        delegate.onOpen();

        long commentid = ((DeleteCommentRequest) response.getmRequest()).commentid;
        // Linear search for the first comment with this id. Example: ids 7, 5, 3 and a delete of 5
        // give pos 1. If the id is absent, pos stays -1 and the method returns before notifying
        // observers.
        int pos = -1;
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getCommentid() == commentid) {
                pos = i;
                break;
            }
        }
        if (pos < 0) {
            return;
        }
        // Removal by index, so only the first matching comment is dropped.
        commentList.remove(pos);
        List<Object> oblist = getObservers(OB_KEY_COMMENT_COUNT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((LoadingListener) object).onFinish();
            }
        }
    }

    /**
     * Lowers the member count of the row found by the request's local id by one, for example from
     * 12 to 11. It then saves the row, calls the callback, and notifies member-count observers.
     */
    private void handleDeleteMemberResponse(CloseCallback delegate,
                                            DeleteMemberResponse response) {
        DeleteMemberRequest request = (DeleteMemberRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);

        if (groupInfo != null) {
            // The count is decremented without any floor, so a stored 0 becomes -1.
            groupInfo.setMembernumber(groupInfo.getMembernumber() - 1);
        }
        GroupManager.getInstance().saveGroupInfo(groupInfo);
        delegate.onClose();
        //通知群成员个数改变 
        List<Object> oblist = getObservers(OB_KEY_MEMBER_COUNT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((ClearListener) object).onClear();
            }
        }
    }

    /**
     * Applies a privacy change.
     */
    private void handleEditGroupInfoResponse(FlagCallback delegate, final EditGroupPrivateRequest request) {
        // The store update is posted to the write handler, so it runs later on that handler's
        // thread, not inline.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                //更新本地数据信息
                GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
                if (groupInfo != null) {
                    groupInfo.setIsprivate(request.isprviate);
                    GroupManager.getInstance().saveGroupInfo(groupInfo);
                }

            }
        });
        // The callback fires right after posting and may run before the row is saved, so a store
        // read inside the callback can still return the old flag. A null delegate is allowed.
        if (delegate != null) {
            delegate.onFlagChanged(request.isprviate);
        }


    }

    /**
     * Cover handler. It writes request.url to the local row if one exists, calls the callback,
     * then sends every OB_KEY_GROUPINFO observer the server group id and url through onGroupQuit.
     */
    private void handleEditGroupCoverResponse(StartCallback delegate,
                                              EditGroupCoverResponse response) {
        EditGroupCoverRequest request = (EditGroupCoverRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setIcon(request.url);
            GroupManager.getInstance().saveGroupInfo(groupInfo);
        }

        delegate.onStart();

        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupQuit(request.groupid, request.url);
            }
        }
    }

    /**
     * Intro handler. The new intro, read from the request, is stored on the local row and passed
     * both to the callback and to observers through onGroupDeleted.
     */
    private void handleEditGroupIntroResponse(NoticeCallback delegate,
                                              EditGroupIntroResponse response) {
        EditGroupIntroRequest request = (EditGroupIntroRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setSummary(request.intro);
            GroupManager.getInstance().saveGroupInfo(groupInfo);
        }

        delegate.onNotice(((EditGroupIntroRequest) response.getmRequest()).intro);

        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupDeleted(request.groupid, request.intro);
            }
        }

    }

    /**
     * Name handler. It renames the row found by id, passes the name to the callback, then calls
     * onGroupNameUpdated on each OB_KEY_GROUPINFO observer.
     */
    private void handleEditGroupNameResponse(MessageCallback delegate,
                                             EditGroupNameResponse response) {
        EditGroupNameRequest request = (EditGroupNameRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setName(request.name);
            GroupManager.getInstance().saveGroupInfo(groupInfo);
        }
        delegate.onMessage(((EditGroupNameRequest) response.getmRequest()).name);

        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupNameUpdated(request.groupid, request.name);
            }
        }
    }

    /**
     * Location handler. Province, area, city, latitude and longitude from the request are written
     * to the row together, then saved once.
     */
    private void handleEditGroupPOIResponse(PairCallback delegate,
                                            EditGroupPOIResponse response) {
        EditGroupPOIRequest request = (EditGroupPOIRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setProvince(request.province);
            groupInfo.setArea(request.area);
            groupInfo.setCity(request.city);
            groupInfo.setLatitude(request.latitude);
            groupInfo.setLongitude(request.longitude);
            GroupManager.getInstance().saveGroupInfo(groupInfo);
        }


        // Only city and area reach the callback. Province and coordinates are not reported back.
        delegate.onPairResult(((EditGroupPOIRequest) response.getmRequest()).city, ((EditGroupPOIRequest) response.getmRequest()).area);

        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupInfoUpdated(request.groupid, request.city, request.area);
            }
        }
    }

    /**
     * Label handler. The local row stores the string form, mLabelStr, and the callback gets the
     * list form read back from the row. The callback therefore fires only when the row exists,
     * while observers are always told.
     */
    private void handleEditGroupLabelResponse(TagNamesCallback delegate,
                                              EditGroupLabelResponse response) {
        EditGroupLabelRequest request = (EditGroupLabelRequest) response.getmRequest();
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setLabels(request.mLabelStr);
            GroupManager.getInstance().saveGroupInfo(groupInfo);
            delegate.onTagNamesLoaded(groupInfo.getLabelList());
        }
        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_GROUPINFO);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupOperationCallback) object).onGroupLabelsUpdated(request.groupid, request.mLabels);
            }
        }

    }

    /**
     * Exit handler for a member. Every local row with this server group id is visited; rows of the
     * hot type are kept but marked not joined, and all other rows are deleted. Example: a group
     * stored once as a hot row and once as a joined row ends up as a single unjoined hot row.
     */
    private void handleExitPersonalGroupResponse(PauseCallback delegate,
                                                 ExitPersonalGroupResponse response) {

        ExitPersonalGroupRequest request = (ExitPersonalGroupRequest) response.getmRequest();
        //更新本地数据信息
        List<GroupInfo> groupInfos = GroupManager.getInstance().getGroupInfosByGroupId(request.groupid);
        for (int i = 0; i < groupInfos.size(); i++) {
            GroupInfo groupInfo = groupInfos.get(i);
            if (groupInfo.getGrouptype() == GroupInfo.GROUP_TYPE_HOT) {
                groupInfo.setIsjoined(false);
                GroupManager.getInstance().saveGroupInfo(groupInfo);
            } else {
                GroupManager.getInstance().deleteGroupInfo(groupInfo);
            }
        }
        // The shared member list is emptied before the callback, so a caller reading
        // getGroupMemberList from inside the callback sees no members.
        groupMemberList.clear();
        delegate.onPause();

        //通知群成员个数改变 
        List<Object> oblist = getObservers(OB_KEY_MEMBER_COUNT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((ClearListener) object).onClear();
            }
        }
    }

    /**
     * Exit handler for the owner. It lowers the member count of the row found by id; if the count
     * reaches 0 the row is deleted, otherwise it is saved. Example: 1 becomes 0 and the row is
     * deleted; 5 becomes 4 and the row is saved.
     */
    private void handleOwnerExitPersonalGroupResponse(PauseCallback delegate,
                                                      OwnerExitPersonalGroupResponse response) {
        OwnerExitPersonalGroupRequest request = (OwnerExitPersonalGroupRequest) response.getmRequest();
        //更新本地数据信息
        GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setMembernumber(groupInfo.getMembernumber() - 1);
            if (groupInfo.getMembernumber() == 0) {
                GroupManager.getInstance().deleteGroupInfo(groupInfo);
            } else {
                GroupManager.getInstance().saveGroupInfo(groupInfo);
            }
            // The row is then deleted by its key in both cases, so after an owner exit no local
            // row with this id remains.
            GroupManager.getInstance().deleteGroupInfoByKey(request.id);

            // Clearing the member list, the callback and the member-count notice all happen only
            // when the local row was found.
            groupMemberList.clear();
            delegate.onPause();
            //通知群成员个数改变 
            List<Object> oblist = getObservers(OB_KEY_MEMBER_COUNT);
            if (oblist != null) {
                for (Object object : oblist) {
                    ((ClearListener) object).onClear();
                }
            }
        }
    }

    private void handleGetCommentThumbListResponse(FailureCallback delegate,
                                                   GetCommentThumbListResponse response) {
    }


    /**
     * Comment page handler. A request timestamp of 0 means first page, so the list is replaced;
     * any other cursor appends the reply below the comments already loaded.
     */
    private void handleGetGroupCommentListResponse(JoinResultCallback delegate,
                                                   GetGroupCommentListResponse response) {
        GetGroupCommentListRequest request = (GetGroupCommentListRequest) response.getmRequest();
        //清空列表
        if (request.timestamp == 0) {
            commentList.clear();
            commentList.addAll(response.list);
        } else {
            commentList.addAll(response.list);
        }

        // The callback gets paging and header data from the reply (whether more pages exist, the
        // group content and its time, the owner's nick and head image), not the comments
        // themselves. The comments are read through loadGroupCommentList.
        delegate.onJoinResult(response.hasmore, response.groupContent, response.groupContentTime, response.ownerNickName, response.ownerHeadImg);
    }

    private void handleGetGroupTopListResponse(RankListCallback delegate,
                                               GetGroupTopListResponse response) {
        // The request is read back for its local id before the list is passed on.
        GetGroupTopListRequest request = (GetGroupTopListRequest) response.getmRequest();
        getMemberlistFromTopList(response.list, request.id);
        delegate.onRankListLoaded(response.list);
    }


    private void handleGetThumbListResponse(ThumbCallback delegate,
                                            GetThumbListPersonalResponse response) {
        delegate.onThumbsLoaded(response.list);
    }


    /**
     * Shared member list, handed out by reference through getGroupMemberList. Both personal-exit
     * handlers clear it.
     */
    private List<GroupMember> groupMemberList = new ArrayList<GroupMember>();

    /**
     * Returns the live list, so callers see later clears and must not rely on it staying the same.
     */
    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    /**
     * Hot groups ordered by update time. Unlike loadMyGroup, no channel lists are attached, and it
     * runs on the caller's thread.
     */
    public List<GroupInfo> getGroupByHot() {
        return GroupManager.getInstance().getHotGroupInfosByUpdateTime();
    }

    /**
     * 接收消息通知回调
     */
    public void notifyGroupMessage(CommonMessageInfo commonMessageInfo, boolean headView) {
        // Calls each listener synchronously in registration order, passing the message and the
        // headView flag unchanged.
        if (mReceiveGroupMessageObservers != null) {
            for (MessageResultListener resultListener : mReceiveGroupMessageObservers) {
                resultListener.onMessageResult(commonMessageInfo, headView);
            }
        }
    }

    /**
     * 注册群消息回调监听
     */
    public void addReceiveGroupMessageObserver(MessageResultListener observer) {
        // Null observers are ignored, and an observer already registered is not added again, so
        // each one receives a message once.
        if (observer != null) {
            if (mReceiveGroupMessageObservers == null) {
                mReceiveGroupMessageObservers = new ArrayList<>();
            }
            if (!mReceiveGroupMessageObservers.contains(observer)) {
                mReceiveGroupMessageObservers.add(observer);
            }
        }
    }

    /**
     * 反注册群消息回调监听
     */
    public void removeReceiveGroupMessageObserver(MessageResultListener observer) {
        // A null observer or an absent list is ignored.
        if (mReceiveGroupMessageObservers != null && observer != null) {
            mReceiveGroupMessageObservers.remove(observer);
        }
    }

    private void getMemberlistFromTopList(ArrayList<TopListInfo> list, long groupid) {
    }

    /**
     * A reply without groupInfo produces no callback. Otherwise the reply is merged with any local
     * row that has the same group id and type.
     */
    private void handleJoinGroupResponse(ToggleCallback delegate,
                                         JoinPersonalGroupResponse response) {
        GroupInfo groupInfo = response.groupInfo;
        if (groupInfo != null) {
            GroupInfo dbInfo = GroupManager.getInstance().getGroupInfoByGroupIdAndType(groupInfo.getGroupid(), groupInfo.getGrouptype());
            long id;
            if (dbInfo != null) {
                // An existing row is saved again to obtain its local id. The incoming group then
                // takes that id, is marked joined with group type 1, and is saved over it, so no
                // second row is created.
                id = GroupManager.getInstance().saveGroupInfo(dbInfo);
                groupInfo.setIsjoined(true);
                groupInfo.setGrouptype(1);
                groupInfo.setId(id);
                GroupManager.getInstance().saveGroupInfo(groupInfo);
            } else {
                // With no existing row, the incoming group is saved as it is and the id returned
                // by the save is used.
                id = GroupManager.getInstance().saveGroupInfo(groupInfo);
            }
            // The callback receives the server's pass flag and the local row id. Count observers
            // get onSuccess after it.
            delegate.onToggled(response.isPassed, id);
            List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
            if (oblist != null) {
                for (Object object : oblist) {
                    ((GroupCountListener) object).onSuccess();
                }
            }
        }

    }

    private void handleDeleteGroupInfoInCityResponse(GroupListResultCallback delegate,
                                                     GetGroupInCityResponse response) {
        // The city group list from the reply is handed over as it is.
        delegate.onGroupListLoaded(response.list);

    }

    private void handleGetgroupInfoResponse(GroupDetailInfoCallback delegate,
                                            GetGroupInfoResponse response) {
        // The detail object from the reply goes straight to the callback, with no local storage.
        delegate.onDetailLoaded(response.groupInfoDetail);

    }

    /**
     * Day rank handler. The callback runs first with page type 1.
     */
    private void handleGroupDayRankPageInfoResponse(RankPageCallback delegate,
                                                    GetDayRankPageResponse response) {
        delegate.onRankPageLoaded(1, response.mGroupRankPageInfo);
        GetDayRankPageRequest request = (GetDayRankPageRequest) response.getmRequest();
        //团队人员数量变化
        if (response.mGroupRankPageInfo != null) {
            Integer memberNumber = GroupManager.getInstance().getMemberNumber(response.mGroupRankPageInfo.getGroupId());
            // If no count is stored (null), nothing changes, and equal counts also skip the save.
            if (memberNumber != null && memberNumber.intValue() != response.mGroupRankPageInfo.getTotalCount()) {
                GroupInfo groupInfo = GroupManager.getInstance().getGroupInfoById(request.mId);
                if (groupInfo != null) {
                    groupInfo.setMembernumber(response.mGroupRankPageInfo.getTotalCount());
                }
                GroupManager.getInstance().saveGroupInfo(groupInfo);
                List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
                if (oblist != null) {
                    for (Object object : oblist) {
                        ((GroupCountListener) object).onStart();
                    }
                }
            }
        }

    }

    private void handleGroupWeekRankPageInfoResponse(RankPageCallback delegate,
                                                     GetWeekRankPageResponse response) {
        // Week pages are reported with 3. Unlike the day page, the member count is not checked.
        delegate.onRankPageLoaded(3, response.mGroupRankPageInfo);

    }

    private void handleGroupMonthRankPageInfoResponse(RankPageCallback delegate,
                                                      GetMonthRankPageResponse response) {
        // Month pages are reported with 2, again with no member-count check.
        delegate.onRankPageLoaded(2, response.mGroupRankPageInfo);

    }

    private void handleGetGroupMatchInfoResponse(MatchDetailCallback delegate,
                                                 GetGroupMatchInfoResponse response) {
        // Match detail from the reply is passed through without local storage.
        delegate.onMatchDetailLoaded(response.matchDetailInfo);
    }

    private void handleGetNotJoinMatchListResponse(NotJoinMatchCallback delegate,
                                                   GetNotJoinMatchListResponse response) {
        delegate.onNotJoinMatchLoaded(response.matchInfoList);
    }

    private void handleGetGroupJoinMatchResponse(StopCallback delegate,
                                                 GetGroupJoinMatchResponse response) {
        // Joining a match reports success with onStop only; the reply body is not read.
        delegate.onStop();
    }

    private void handleGetMatchRankListResponse(MatchRankCallback delegate,
                                                GetMatchRankListResponse response) {
        delegate.onMatchRankLoaded(response.matchRank);
    }

    private void handleGetGainAwardResponse(AwardCallback delegate,
                                            GetGainAwardResponse response) {
        delegate.onAwardLoaded(response.awardInfo);
    }

    private void handleGetGroupInfoByQrcodeResponse(GroupJoinCallback delegate,
                                                    GetGroupInfoByQrcodeResponse response) {
        // The reply's group type, personal group info and enterprise group info all go to the
        // callback, which decides which one applies.
        delegate.onGroupJoined(response.groupType, response.groupInfo, response.mEnterpriseGroupInfo);
    }

    private void handleGetGroupBannerResponse(GroupBannerCallback delegate, GetGroupBannerResponse response) {
        delegate.onBannersLoaded(response.groupBanners);
    }

    private void handleJoinedMatchListResponse(MatchListCallback delegate,
                                               GetJoinedMatchListResponse response) {
        delegate.onMatchListLoaded(response.matchInfoList);
    }

    private void handleGroupLabelResponse(TagListCallback delegate,
                                          GetGroupLabelResponse response) {
        delegate.onTagsLoaded(response.mLabels);
    }

    /**
     * Member page handler. The callback runs first, and then the stored member count is compared
     * with the page's total, as in the day-rank handler.
     */
    private void handleGroupMemberResponse(MemberPageCallback delegate, GetGroupMembersResponse response) {
        GetGroupMembersRequest request = (GetGroupMembersRequest) response.getmRequest();
        delegate.onMemberPageLoaded(response.mMemberPageInfo);
        //团队人员数量变化
        Integer memberNumber = GroupManager.getInstance().getMemberNumber(response.mMemberPageInfo.getGroupId());
        if (memberNumber != null && memberNumber.intValue() != response.mMemberPageInfo.getTotalCount()) {
            // Unlike the day-rank path, the row is found by the server group id from the reply.
            // The save and the onStart notice happen only when that row exists.
            GroupInfo info = GroupManager.getInstance().getGroupInfoByGroupId(response.mMemberPageInfo.getGroupId());
            if (info != null) {
                info.setMembernumber(response.mMemberPageInfo.getTotalCount());
                GroupManager.getInstance().saveGroupInfo(info);
                List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
                if (oblist != null) {
                    for (Object object : oblist) {
                        ((GroupCountListener) object).onStart();
                    }
                }
            }
        }
    }

    private void handleReportCommentResponse(ReloadCallback delegate,
                                             ReportCommentResponse response) {
        delegate.onReload();

    }

    private void handleSearchGroupResponse(GroupsCallback delegate,
                                           SearchGroupResponse response) {
        delegate.onGroupsLoaded(response.list);

    }

    /**
     * Send-comment handler. The callback runs first, then the new comment goes to the front of
     * commentList so a later load shows it before older ones, then comment-count observers get
     * onStart.
     */
    private void handleSendCommentResponse(SubmitCallback delegate,
                                           SendCommentResponse response) {
        delegate.onSubmit();
        commentList.addFirst(response.commentInfo);

        List<Object> oblist = getObservers(OB_KEY_COMMENT_COUNT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((LoadingListener) object).onStart();
            }
        }
    }

    /**
     * Announcement handler. After the callback, each OB_KEY_ANNOUNCEMENT observer gets the group
     * id and content read back from the request.
     */
    private void handleSendGroupAnnouncementResponse(CancelCallback delegate,
                                                     SendGroupAnnouncementResponse response) {
        SendGroupAnnouncementRequest request = (SendGroupAnnouncementRequest) response.getmRequest();
        delegate.onCancel();

        //更新群里面观察
        List<Object> oblist = getObservers(OB_KEY_ANNOUNCEMENT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((GroupStringCallback) object).onGroupResult(request.getParamGroupid, request.getParamContent);
            }
        }

    }

    private void handleThumbCommentResponse(DismissCallback delegate, ThumbCommentResponse response) {
        delegate.onDismiss();

    }

    private void handleThumbTopListItemResponse(ResetCallback delegate,
                                                ThumbTopListItemPersonalResponse response) {
        delegate.onReset();

    }

    /**
     * Full refresh of the local group data.
     */
    private void handleGroupListResponse(final GroupListCallback callback, final GetMyGroupListResponse response) {
        // On the write handler it first wipes the groups, channels and enterprise infos, then
        // saves the reply's groups and channels. Wiping first makes rows the server no longer
        // lists disappear.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 清空本地团队数据
                 */
                GroupManager.getInstance().deleteAllGroupInfos();
                GroupManager.getInstance().deleteAllGroupChannels();
                GroupManager.getInstance().deleteAllEnterpriseGroupInfos();

                /**
                 * 保存个人团队信息
                 */
                GroupManager.getInstance().saveGroupInfos(response.groupList);

                /***
                 *保存企业团队信息
                 */
                addListEnterpriseGroupInfo(response.mEnterpriseGroupInfos);
                /**
                 * 保存团队频道信息
                 */

                for (int i = 0; i < response.groupList.size(); i++) {
                    GroupInfo info = response.groupList.get(i);
                    GroupManager.getInstance().saveGroupChannels(info.getChannelList());
                }


                // The callback and the onRefresh calls are posted to mLogicManagerHandler, so they
                // run after the group and channel saves have finished.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller's callback gets the groups before registered group-list
                        // observers are told to refresh.
                        callback.onGroupsLoaded(response.groupList);

                        if (groupListObserverList != null) {

                            for (Iterator iterator = groupListObserverList.iterator(); iterator.hasNext(); ) {
                                GroupDataListener groupAddListener = (GroupDataListener) iterator.next();
                                groupAddListener.onRefresh();

                            }
                        }
                    }
                });

            }
        });


    }


    private void handleEditNickInGroupResponse(RefreshCallback callback, EditNickInEnterpriseGroupResponse response) {
        callback.onRefresh();
    }

    private void handleExitChannelResponse(ErrorCallback callback, ExitChannelResponse response) {
    }

    /**
     * Enterprise exit handler. The callback fires first, then the row with the request's local id
     * is deleted, then member-count observers get onClear.
     */
    private void handleExitEnterpriseGroupResponse(LoadCallback callback, ExitEnterpriseGroupResponse response) {
        callback.onLoaded();
        // exitEnterpriseGroup builds this request with (groupId, id), and this handler reads the
        // local key from request.id.
        ExitEnterpriseGroupRequest request = (ExitEnterpriseGroupRequest) response.getmRequest();

        GroupManager.getInstance().deleteGroupInfoByKey(request.id);
        //通知群成员个数改变
        List<Object> oblist = getObservers(OB_KEY_MEMBER_COUNT);
        if (oblist != null) {
            for (Object object : oblist) {
                ((ClearListener) object).onClear();
            }
        }


    }


    private void handleGetChannelTopListResponse(TopListCallback callback, GetChannelTopListResponse response) {
        callback.onTopListLoaded(response.list);
    }

    /**
     * User and group rankings from the contest detail reply are passed as two separate lists.
     */
    private void handleGetContestDetailResponse(MatchTopListCallback callback, GetContestDetailResponse response) {
        callback.onMatchTopListLoaded(response.userRanklist, response.groupRanklist);

    }

    /**
     * Contest list handler. Both lists are cleared first, so results from a previous channel never
     * mix with this reply.
     */
    private void handleGetContestListResponse(CompleteCallback callback, GetContestListResponse response) {

        ArrayList<ContestInfo> competitionData = response.list;
        listCompetionIng.clear();
        listcompetionFinish.clear();
        if (competitionData.size() > 0) {

            for (int i = 0; i < competitionData.size(); i++) {
                ContestInfo contestInfo = competitionData.get(i);

                // Only match types 1 and 2 are kept. Example reply: (type 1, status 2), (type 3,
                // status 2), (type 2, status 3), (type 1, status 1). The first goes to the
                // in-progress list, the third to the finished list, and the other two are dropped.
                if (contestInfo.getMatchType() != 1 && contestInfo.getMatchType() != 2) {
                    continue;
                }
                if (contestInfo.getStatus() == 2) {
                    listCompetionIng.add(contestInfo);
                } else if (contestInfo.getStatus() == 3) {
                    listcompetionFinish.add(contestInfo);
                }
            }

        }

        // The callback carries no data; callers read the classified contests through
        // loadContestList afterwards.
        callback.onComplete();

    }

    private void handleJoinChannelResponse(RetryCallback callback, JoinChannelResponse response, String tag) {
        callback.onRetry();
    }

    /**
     * Enterprise join handler. The callback fires before anything is stored, so a store read
     * inside it will not yet see the new group.
     */
    private void handleJoinEnterpriseGroupResponse(GroupDetailCallback callback, JoinEnterpriseGroupResponse response) {
        callback.onGroupLoaded(response.groupInfo);
        // The group and its channel list are saved directly on the thread delivering the reply,
        // not on the write handler, and count observers then get onSuccess.
        if (response.groupInfo != null) {
            GroupManager.getInstance().saveGroupInfo(response.groupInfo);
            GroupManager.getInstance().saveGroupChannels(response.groupInfo.getChannelList());
            List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
            if (oblist != null) {
                for (Object object : oblist) {
                    ((GroupCountListener) object).onSuccess();
                }
            }

        }


    }

    private void handleThumbEnterpriseTopListItemResponse(FinishCallback callback, ThumbTopListItemResponse response) {
        callback.onFinish();
    }

    private void handleGetEnterpriseThumbListResponse(ThumbListCallback callback, GetThumbListResponse response) {
        callback.onThumbsLoaded(response.list);
    }


    /**
     * Paging cursor for older comments. It returns the created time of the last element of
     * commentList, or the current time in milliseconds when the list is empty, so the first
     * page-more call fetches from now backwards.
     */
    private long getLastTimestamp() {
        if (commentList.size() == 0) {
            return System.currentTimeMillis();
        } else {
            return commentList.get(commentList.size() - 1).getCreated();
        }
    }


    //企业团队

    public void joinEnterpriseGroup(long id, String q, GroupDetailCallback delegate) {
        // id and q are sent unchanged. On success the returned group and its channels are saved
        // locally.
        JoinEnterpriseGroupRequest request = new JoinEnterpriseGroupRequest(id, q);
        sendRequest(request, delegate);
    }

    /**
     * The request takes the channel ids before the group id, which is the reverse of this method's
     * parameters.
     */
    public void joinChannel(long groupId, String channelIds, RetryCallback delegate) {
        JoinChannelRequest request = new JoinChannelRequest(channelIds, groupId);
        // The channel ids are also passed as the request tag, and that tag is handed to the
        // join-channel response handler.
        sendRequest(request, delegate, channelIds);
    }

    public void exitChannel(long groupid, ErrorCallback delegate) {
        // The reply needs no local update, so nothing is stored on success.
        ExitChannelRequest request = new ExitChannelRequest(groupid);
        sendRequest(request, delegate);
    }


    public void exitEnterpriseGroup(long id, long groupId, LoadCallback delegate) {
        // The constructor takes groupId before id, the reverse of this method's parameters.
        ExitEnterpriseGroupRequest request = new ExitEnterpriseGroupRequest(groupId, id);
        sendRequest(request, delegate);
    }

    public void editNickInEnterpriseGroup(long id, String name, RefreshCallback delegate) {
        // The reply is only reported through onRefresh; the stored nickname is not changed here.
        EditNickInEnterpriseGroupRequest request = new EditNickInEnterpriseGroupRequest(id, name);
        sendRequest(request, delegate);
    }

    public void requestChannelTopList(long groupId, long channelId, TopListCallback delegate) {
        // The request takes channelId before groupId, the reverse of this method's parameters.
        GetChannelTopListRequest request = new GetChannelTopListRequest(channelId, groupId);
        sendRequest(request, delegate);
    }


    public void requestContestList(long channelId, CompleteCallback delegate) {
        // The reply is split by status into the two contest lists; read them with loadContestList
        // after onComplete.
        GetContestListRequest request = new GetContestListRequest(channelId);
        sendRequest(request, delegate);
    }


    public void requestContestDetail(long matchId, MatchTopListCallback delegate) {
        GetContestDetailRequest request = new GetContestDetailRequest(matchId);
        sendRequest(request, delegate);
    }

    public void thumbTopListItem(long groupId, long topListId, long channelId, FinishCallback delegate) {
        // Enterprise thumb. The constructor order is (topListId, groupId, channelId).
        ThumbTopListItemRequest request = new ThumbTopListItemRequest(topListId, groupId, channelId);
        sendRequest(request, delegate);

    }

    public void requestThumbList(long id, long groupId, long channelId, ThumbListCallback thumbListCallback) {
        // The request keeps this method's order: id, groupId, then channelId.
        GetThumbListRequest request = new GetThumbListRequest(id, groupId, channelId);
        sendRequest(request, thumbListCallback);
    }


    /**
     * Repeats the full group-list request with the context from the last
     * requestMyGroupList(Context, ...) call. The local store is rebuilt, and count observers then
     * get onFailure through the internal delegate.
     */
    public void notifyGroupsRemove() {
        if (mContext != null) {
            requestMyGroupList(mContext, requestGroupListDelegate);

        }
    }


    /**
     * Deletes the enterprise info on the write handler, then posts onGroupTypeResult to count
     * observers on mLogicManagerHandler. Observers are therefore told only after the delete has
     * run.
     */
    public void notifyEnterpriseGroupExit(final long groupId, final int type) {
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().deleteEnterpriseGroupInfo(groupId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
                        if (oblist != null) {
                            for (Object object : oblist) {
                                ((GroupCountListener) object).onGroupTypeResult(groupId, type);
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Posts one Runnable that calls onFailure on every count observer, so observers always run on
     * mLogicManagerHandler, whichever thread this is called from.
     */
    public void notifyGroupCountChangedObservers() {
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> oblist = getObservers(OB_KEY_GROUP_COUNT);
                if (oblist != null) {
                    for (Object object : oblist) {
                        ((GroupCountListener) object).onFailure();
                    }
                }
            }
        });
    }


    /**
     * Internal delegate used only by notifyGroupsRemove. A successful refresh notifies count
     * observers, and a failed one is ignored.
     */
    GroupListCallback requestGroupListDelegate = new GroupListCallback() {
        @Override
        public void onGroupsLoaded(List<GroupInfo> list) {
            notifyGroupCountChangedObservers();
        }

        @Override
        public void onError(String msg, int codeActually) {

        }
    };

    /**
     * Returns a new list holding a copy of the matching contests, so callers may change it freely.
     * Any status other than the two handled yields an empty list.
     */
    public ArrayList<ContestInfo> loadContestList(ContestStaus staus) {
        ArrayList<ContestInfo> list = new ArrayList<ContestInfo>();
        if (staus == ContestStaus.CONTEST_Ing) {
            list.addAll(listCompetionIng);

        } else if (staus == ContestStaus.CONTEST_FINISH) {
            list.addAll(listcompetionFinish);
        }

        return list;
    }

    //企业团队结束


    /****************企业及个人团队相关方法**********>>>>**************************/

    public void addEnterpriseGroupInfo(final EnterpriseGroupInfo info) {
        // Saves asynchronously on the write handler, and the caller is not told when the save is
        // done.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().saveEnterpriseGroupInfo(info);
            }
        });

    }

    /**
     * Uses the same save call as addEnterpriseGroupInfo, so adding and updating behave alike.
     */
    public void updateEnterpriseGroupInfo(final EnterpriseGroupInfo info) {
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().saveEnterpriseGroupInfo(info);
            }
        });


    }

    /**
     * Deletes through deleteGroupInfoByKey, the call the exit handlers use, not
     * deleteEnterpriseGroupInfo, which notifyEnterpriseGroupExit uses.
     */
    public void deleteEnterpriseGroupInfo(final long id) {
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().deleteGroupInfoByKey(id);
            }
        });

    }

    /**
     * The whole list is saved in one posted Runnable, after any Runnable already queued on the
     * write handler.
     */
    public void addListEnterpriseGroupInfo(final List<EnterpriseGroupInfo> infos) {
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().saveEnterpriseGroupInfos(infos);
            }
        });

    }

    /**
     * With a null callback nothing is posted. Otherwise the enterprise infos are read on the write
     * handler and delivered on mLogicManagerHandler.
     */
    public void getEnterpriseGroupInfo(final EnterpriseListCallback callback) {
        if (callback != null) {
            getSubHandler().post(new Runnable() {
                @Override
                public void run() {
                    final List<EnterpriseGroupInfo> infoList = GroupManager.getInstance().getEnterpriseGroupInfos();
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEnterpriseGroupsLoaded(infoList);
                        }
                    });
                }
            });
        }

    }

    /**
     * Removes all enterprise infos asynchronously, queued after any store work already posted.
     */
    public void clearEnterpriseGroupInfo() {
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupManager.getInstance().deleteAllEnterpriseGroupInfos();
            }
        });

    }

    public void addEnterpriseGroupChangeObserver(EmptyMarker observer) {
        // Observers are stored under OBSERVER_ENTERPRISE_GROUP in the inherited registry.
        addObserver(OBSERVER_ENTERPRISE_GROUP, observer);
    }

    public void removeEnterpriseGroupChangeObserver(EmptyMarker observer) {
        // Removal passes only the observer, without the OBSERVER_ENTERPRISE_GROUP key that adding
        // used.
        removeObserver(observer);
    }

}
