/*
 * Maps numeric model IDs to model classes and hands out instances built by reflection. The first
 * build for an ID looks up the class name, creates the object with its no-argument constructor and
 * caches it; later builds reuse that cached object. Subclasses of Singleton come back as one
 * shared instance, so their request state and parsed data are common to every caller. Other models
 * must extend NoSingleton and are returned as a fresh clone of the cached prototype each time. Any
 * failure yields null.
 */
package com.norvazo.model.util;

import java.util.HashMap;

/**
 * 业务Model工场类
 * 
 */
public class ModelFactory {

	/**
	 * 初始化业务类的数量。如果业务类加载过多，可以修改该值
	 */
	public final static int MODEL_COUNT = 25;
	
	/**
	 * Cache of built models keyed by ID, filled lazily by build; this class never removes an
	 * entry.
	 */
	private static HashMap<Integer, BizModel> modelContext;
	
	/**
	 * Maps each ID to a fully qualified class name; check fills it once, on first use.
	 */
	private static HashMap<Integer, String> modelClassPathContext;

	//注册
	public final static int REGISTER = 1000;
	
	//信访列表
	public final static int GETAPPEALS = 1001;
	
	//验证码
	public final static int CODE = 1002;

	//部门列表
	public final static int GetBurealList = 1020;
	
	/**
	 * These IDs are the map keys, so each must be distinct; a repeated value would make the later
	 * put replace the earlier class.
	 */
	public final static int QUERYUSERINFO=1007;

	//登录
	public final static int LOGIN = 1003;

	//我的信访列表
	public final static int GETMYAPPEAL = 1006;
	//评论提交
	public final static int ReplyAppeal = 1036;
	
	public final static int QueryTopic = 1011;
	
	public final static int QueryTopicDetail = 1012;
	
	public final static int QueryTopicComm = 1013;
	
	public final static int InsertTopicComm = 1014;
	
	public final static int QueryKnow = 1015;
	
	public final static int QueryPolitics = 1016;//政务
	
	public final static int QueryPoliticsDetail = 1017;//政务详细
	
	public final static int QueryPoliticsImage = 1018;//政务图片

	public final static int QueryMainImage = 1019;//首页图片

	public final static int ChANGEPASS = 1004;
	
	public final static int CHANGEUSERINFO = 1005;
	
	public final static int queryMyQuestDetail=1008;
	
	public final static int getMyQuestAssignment=1009;
	
	public final static int SubmitAppeal=1010;
	
	//引导页面
	public final static int QueryApprove=1021;
	
	public final static int QueryApprovePolicies=1022;
	
	public final static int QueryApproveDeclareAnnexs=1023;
	
	public final static int QueryApproveAttachments=1024;
	
	public final static int QueryBus=1025;
	
	public final static int QueryBusDetail=1026;
	
	public final static int QueryStores=1027;
	
	public final static int PostStores=1028;
	
	public final static int PostSuggestion=1029;
	
	public final static int QueryAssall=1030;
	
	
	public final static int QueryAnalysis=1031;//分类列表
	
	public final static int QueryApprealsByType=1032;//分类具体的列表
	
	public final static int QueryAssAllBydapName=1033;//信访分类部门排名
	
	public final static int QueryTJ=1034;//信访排行
	
	public final static int QueryKnowDetail=1035;//执法知识库详情
	
	public final static int QueryTourisms=1037;//旅游独立接口
	
	
	public final static int QueryStoresDetail=1038;//店铺详情
	
	
	public final static int QueryQuestionNaire=1039;//问卷调查
	
	public final static int QueryNaireList=1040;//问卷调查详细问题列表
	
	public final static int QueryNaireDetail=1041;//问卷调查详情
	
	public final static int SubmitAnswer=1042;//问卷调查提交答案
	
	public final static int QueryStoresComment=1044;//查询店铺评论
	
	public final static int InsertStoreComment=1045;//插入店铺评论
	
	public final static int QueryHotspot=1046;//热点关注
	
	public final static int QueryReplyByMonth=1047;//按月查询回复
	
	public final static int QueryApproveInfo=1048;//搜索引导
	public final static int GetShdc=1049;//查询社会动员
	public final static int GetActivities=1050;//查询社会动员活动
	public final static int GetThemeItems=1051;//主题列表
	public final static int VoteActivity=1052;//投票
	public final static int GetDemandImages=1053;//获取互动征集组图
	/**
	 * This has its own ID, separate from CHANGEUSERINFO, yet names the same class, so the two IDs
	 * get separate cached instances.
	 */
	public final static int ChangeUserInfo=1043;//修改个人信息

	
	/**
	 * Creates both maps on first use and fills the name map right after creating it, so a build
	 * never sees that map empty. MODEL_COUNT only sets the starting capacity; HashMap grows past
	 * it as more entries are added.
	 */
	private static void check() {
		if (modelContext == null) {
			modelContext = new HashMap<Integer, BizModel>(MODEL_COUNT);
		}
		if (modelClassPathContext == null) {
			modelClassPathContext = new HashMap<Integer, String>(MODEL_COUNT);
			initModelClassPathContext();
		}
	}
	
	/**
	 * This must hold an entry for every ID that build is called with; an ID absent here gives a
	 * null class name, and build then returns null.
	 */
	private static void initModelClassPathContext() {
		modelClassPathContext.put(REGISTER, "com.norvazo.model.net.Register");
		modelClassPathContext.put(GETAPPEALS, "com.norvazo.model.net.GetAppeals");
		modelClassPathContext.put(CODE, "com.norvazo.model.net.GetVerifyCode");
		modelClassPathContext.put(LOGIN, "com.norvazo.model.net.Login");

		modelClassPathContext.put(ChANGEPASS, "com.norvazo.model.net.ChangePassword");
		modelClassPathContext.put(CHANGEUSERINFO, "com.norvazo.model.net.ChangeUserInfo");
		modelClassPathContext.put(GETMYAPPEAL, "com.norvazo.model.net.GetMyAppeal");
		modelClassPathContext.put(QUERYUSERINFO, "com.norvazo.model.net.QueryUserInfo");
		modelClassPathContext.put(queryMyQuestDetail, "com.norvazo.model.net.QueryMyAppealDetail");
		modelClassPathContext.put(getMyQuestAssignment, "com.norvazo.model.net.GetMyQuestAssignment");
		modelClassPathContext.put(SubmitAppeal, "com.norvazo.model.net.SubmitAppeal");
		modelClassPathContext.put(QueryTopic, "com.norvazo.model.net.QueryTopic");
		modelClassPathContext.put(QueryTopicDetail, "com.norvazo.model.net.GetTopicDetail");
		modelClassPathContext.put(QueryTopicComm, "com.norvazo.model.net.GetTopicDiscuss");
		modelClassPathContext.put(InsertTopicComm, "com.norvazo.model.net.InsertComment");
	
		modelClassPathContext.put(QueryKnow, "com.norvazo.model.net.QueryKnow");
		modelClassPathContext.put(QueryPolitics, "com.norvazo.model.net.QueryPolitics");
		modelClassPathContext.put(QueryPoliticsDetail, "com.norvazo.model.net.QueryPoliticsDetail");
		modelClassPathContext.put(QueryPoliticsImage, "com.norvazo.model.net.QueryPoliticsImage");
		modelClassPathContext.put(QueryMainImage, "com.norvazo.model.net.QueryMainImage");
		
		modelClassPathContext.put(GetBurealList, "com.norvazo.model.net.GetBureal");
	
		modelClassPathContext.put(QueryApprove, "com.norvazo.model.net.QueryApprove");
		modelClassPathContext.put(QueryApprovePolicies, "com.norvazo.model.net.QueryApprovePolicies");
		modelClassPathContext.put(QueryApproveDeclareAnnexs, "com.norvazo.model.net.QueryApproveDeclareAnnex");

		modelClassPathContext.put(QueryApproveAttachments, "com.norvazo.model.net.QueryApproveAttachments");
		
		modelClassPathContext.put(QueryBus, "com.norvazo.model.net.QueryBus");
		modelClassPathContext.put(QueryBusDetail, "com.norvazo.model.net.QueryBusDetail");
		modelClassPathContext.put(QueryStores, "com.norvazo.model.net.QueryStores");
		modelClassPathContext.put(PostStores, "com.norvazo.model.net.PostStore");
		modelClassPathContext.put(PostSuggestion, "com.norvazo.model.net.PostSuggestion");
		modelClassPathContext.put(QueryAssall, "com.norvazo.model.net.QueryAssall");
		modelClassPathContext.put(QueryAnalysis, "com.norvazo.model.net.QueryAnalysis");
		modelClassPathContext.put(QueryApprealsByType, "com.norvazo.model.net.QueryApprealsByType");
		modelClassPathContext.put(QueryAssAllBydapName, "com.norvazo.model.net.QueryAssAllBydapName");
		modelClassPathContext.put(QueryTJ, "com.norvazo.model.net.QueryTJ");
		modelClassPathContext.put(QueryKnowDetail, "com.norvazo.model.net.QueryKnowDetail");
		modelClassPathContext.put(ReplyAppeal, "com.norvazo.model.net.ReplyAppeal");
		modelClassPathContext.put(QueryTourisms, "com.norvazo.model.net.QueryTourisms");
		modelClassPathContext.put(QueryStoresDetail, "com.norvazo.model.net.QueryStoresDetail");
		modelClassPathContext.put(QueryQuestionNaire, "com.norvazo.model.net.QueryQuestionNaire");
		modelClassPathContext.put(QueryNaireList, "com.norvazo.model.net.QueryNaireList");
		modelClassPathContext.put(QueryNaireDetail, "com.norvazo.model.net.QueryNaireDetail");
		modelClassPathContext.put(SubmitAnswer, "com.norvazo.model.net.SubmitAnswer");
		modelClassPathContext.put(ChangeUserInfo, "com.norvazo.model.net.ChangeUserInfo");
		modelClassPathContext.put(QueryStoresComment, "com.norvazo.model.net.QueryStoresComment");
		modelClassPathContext.put(InsertStoreComment, "com.norvazo.model.net.InsertStoreComment");
		// The constant and class names differ here, as they do for QueryTopicDetail and
		// PostStores, so look up the string, not the constant's name, to find the class.
		modelClassPathContext.put(QueryHotspot, "com.norvazo.model.net.GetHotspot");
		modelClassPathContext.put(QueryReplyByMonth, "com.norvazo.model.net.QueryReplyByMonth");
		modelClassPathContext.put(QueryApproveInfo, "com.norvazo.model.net.QueryApproveInfo");
		modelClassPathContext.put(GetShdc, "com.norvazo.model.net.GetShdc");
		modelClassPathContext.put(GetActivities, "com.norvazo.model.net.GetActivities");
		modelClassPathContext.put(GetThemeItems, "com.norvazo.model.net.GetThemeItems");
		modelClassPathContext.put(VoteActivity, "com.norvazo.model.net.VoteItem");
		modelClassPathContext.put(GetDemandImages, "com.norvazo.model.net.GetDemandImages");
	}
	
	/**
	 * 根据业务类ID，获得业务model对象
	 * 
	 * @param modelID 业务类ID
	 * @return modelID对应的业务model对象
	 */
	public static BizModel build(int modelID) {
		// Ensures both maps exist before any lookup.
		check();
		BizModel model = null;
		try 
		{ 
			// Example: the first build(1011) misses the cache, loads QueryTopic, stores it and,
			// because it is a Singleton, returns it; a second build(1011) returns that same
			// object.
			if (modelContext.containsKey(modelID)) {
				model = modelContext.get(modelID);
			} else {
				String cp = modelClassPathContext.get(modelID);
				// Reflection needs a public no-argument constructor; a missing class or a failing
				// constructor throws, and the exception is caught below.
				model = (BizModel) Class.forName(cp).newInstance();
				// Only the freshly created object is cached, before any clone is made, so it
				// becomes the prototype for all later builds of this ID.
				modelContext.put(modelID, model);
			}
			// The cached prototype is left untouched, and the caller gets a field-by-field copy
			// made by Object.clone, so any object fields inside it are shared with the prototype.
			// A model that is neither a Singleton nor a NoSingleton fails this cast and ends up as
			// null.
			if (!(model instanceof Singleton)) {
				model = (BizModel) ((NoSingleton) model).clone();
			}
			// 非单例模式返回克隆出的对象（首次也是）；单例模式直接返回缓存的对象
		} catch (Exception e) 
		{
			// Every failure, whether an unknown ID, class loading, construction or the cast, is
			// printed and reported to the caller as null, so callers must check for null.
			e.printStackTrace();
			model = null;
		}

		return model;
	}
}
