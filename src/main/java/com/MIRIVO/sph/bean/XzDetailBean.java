/*
 * Aggregates everything a goods detail screen reads into one object: the goods and its seller,
 * recommendations, attributes, policy text, gallery pictures, a bonus entry, a flow picture and
 * title, advertising slots, tags and like data. Four small nested static classes carry the parts
 * that have no type of their own. Values are only stored and returned. Brand, expert comment and
 * seller brief fall back to fresh empty objects when unset, while the other object getters may
 * return null.
 */
package com.MIRIVO.sph.bean;

import java.util.ArrayList;
import java.util.List;

public class XzDetailBean {
	/**
	 * Holds a single picture URL per gallery entry; getGallerys returns a list of these.
	 */
	public static class GalleryBean {
		private String picUrl;

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}

	/**
	 * Serves both the platform advantage list and the return policy list, with each entry pairing
	 * a title with its description.
	 */
	public static class TitleNameBean {
		private String title;
		private String desc;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	public static class BonusBean {
		private String subTitle;
		private String bonusId;
		private String title;

		public String getSubTitle() {
			return subTitle;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public String getBonusId() {
			return bonusId;
		}

		public void setBonusId(String bonusId) {
			this.bonusId = bonusId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	public static class Flow {
		private String flowPic;
		private String flowTitle;

		public String getFlowPic() {
			return flowPic;
		}

		public void setFlowPic(String flowPic) {
			this.flowPic = flowPic;
		}

		public String getFlowTitle() {
			return flowTitle;
		}

		public void setFlowTitle(String flowTitle) {
			this.flowTitle = flowTitle;
		}
	}

	/**
	 * Stored lists are handed back by reference from their getters, so callers that modify them
	 * change this object.
	 */
	private ArrayList<AdvBean> activityList;
	
	private BrandBeanV220 brand;
	
	private AdvBean detailAdvTop;
	
	private AdvBean detailAdvMiddle;
	private ArrayList<AdvBean> keyTags;
	/**
	 * Unlike the lists around it, userNums holds plain strings rather than structured beans.
	 */
	private ArrayList<String> userNums;
	private NotifyInfoBean notifyInfo;
	/**
	 * Starts at 0 and is not derived from likeUsers, so it need not equal likeUsers.size().
	 */
	private int likeNum;
	private List<LikeUserBean> likeUsers;
	/**
	 * Defaults to 0 when never set; this class gives no meaning to other values.
	 */
	private int goodsDetailRecType = 0;

	public String getBizAdvantage() {
		return bizAdvantage;
	}

	public void setBizAdvantage(String bizAdvantage) {
		this.bizAdvantage = bizAdvantage;
	}
	/**
	 * Declared after its accessors, which Java allows for fields; the placement has no effect on
	 * behaviour.
	 */
	private String bizAdvantage;

	
	

	

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}


	public List<LikeUserBean> getLikeUsers() {
		return likeUsers;
	}

	public void setLikeUsers(List<LikeUserBean> likeUsers) {
		this.likeUsers = likeUsers;
	}

	

	

	public int getGoodsDetailRecType() {
		return goodsDetailRecType;
	}

	public void setGoodsDetailRecType(int goodsDetailRecType) {
		this.goodsDetailRecType = goodsDetailRecType;
	}

	public NotifyInfoBean getNotifyInfo() {
		return notifyInfo;
	}

	public void setNotifyInfo(NotifyInfoBean notifyInfo) {
		this.notifyInfo = notifyInfo;
	}

	public ArrayList<String> getUserNums() {
		return userNums;
	}

	public void setUserNums(ArrayList<String> userNums) {
		this.userNums = userNums;
	}

	public ArrayList<AdvBean> getKeyTags() {
		return keyTags;
	}

	public void setKeyTags(ArrayList<AdvBean> keyTags) {
		this.keyTags = keyTags;
	}

	public AdvBean getDetailAdvTop() {
		return detailAdvTop;
	}

	public void setDetailAdvTop(AdvBean detailAdvTop) {
		this.detailAdvTop = detailAdvTop;
	}

	public AdvBean getDetailAdvMiddle() {
		return detailAdvMiddle;
	}

	public void setDetailAdvMiddle(AdvBean detailAdvMiddle) {
		this.detailAdvMiddle = detailAdvMiddle;
	}

	public BrandBeanV220 getBrand() {
		// On each call with a null field, a new empty brand is created and not stored, so edits to
		// it are lost unless it is passed to setBrand.
		return (brand == null) ? (new BrandBeanV220()) : brand;
	}

	public void setBrand(BrandBeanV220 brand) {
		this.brand = brand;
	}

	public ArrayList<AdvBean> getActivityList() {
		return activityList;
	}

	public void setActivityList(ArrayList<AdvBean> activityList) {
		this.activityList = activityList;
	}

	public Flow getFlow() {
		return flow;
	}

	public void setFlow(Flow flow) {
		this.flow = flow;
	}

	public AttrsBean getExpertComment() {
		// Uses the same fallback as getBrand, and getSellerBrief behaves the same way for its own
		// field.
		return (expertComment == null) ? (new AttrsBean()) : expertComment;
	}

	public void setExpertComment(AttrsBean expertComment) {
		this.expertComment = expertComment;
	}

	public AttrsBean getSellerBrief() {
		return (sellerBrief == null) ? (new AttrsBean()) : sellerBrief;
	}

	public void setSellerBrief(AttrsBean sellerBrief) {
		this.sellerBrief = sellerBrief;
	}

	public ArrayList<AttrsBean> getAttrs() {
		return attrs;
	}

	public void setAttrs(ArrayList<AttrsBean> attrs) {
		this.attrs = attrs;
	}

	public ArrayList<TitleNameBean> getPlatformAdvantage() {
		return platformAdvantage;
	}

	public void setPlatformAdvantage(
			ArrayList<TitleNameBean> platformAdvantage) {
		this.platformAdvantage = platformAdvantage;
	}

	public ArrayList<TitleNameBean> getReturnPolicy() {
		return returnPolicy;
	}

	public void setReturnPolicy(ArrayList<TitleNameBean> returnPolicy) {
		this.returnPolicy = returnPolicy;
	}

	public ArrayList<GalleryBean> getGallerys() {
		return gallerys;
	}

	public void setGallerys(ArrayList<GalleryBean> gallerys) {
		this.gallerys = gallerys;
	}

	public BonusBean getBonus() {
		return bonus;
	}

	public void setBonus(BonusBean bonus) {
		this.bonus = bonus;
	}

	public GoodsInfoBean getGoods() {
		return goods;
	}

	public void setGoods(GoodsInfoBean goods) {
		this.goods = goods;
	}

	public ArrayList<GoodsInfoBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(ArrayList<GoodsInfoBean> recommend) {
		this.recommend = recommend;
	}

	public UserInfoBean getUser() {
		return user;
	}

	public void setUser(UserInfoBean user) {
		this.user = user;
	}

	/**
	 * Flow, bonus, goods, recommend and user have no null fallback in their getters, so screens
	 * that read them must check for null themselves.
	 */
	private Flow flow;

	private AttrsBean expertComment;
	private AttrsBean sellerBrief;
	private ArrayList<AttrsBean> attrs;
	private ArrayList<TitleNameBean> platformAdvantage;
	private ArrayList<TitleNameBean> returnPolicy;
	private ArrayList<GalleryBean> gallerys;
	private BonusBean bonus;
	private GoodsInfoBean goods;
	private ArrayList<GoodsInfoBean> recommend;
	private UserInfoBean user;

}
