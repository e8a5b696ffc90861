/*
 * Retrofit declaration of the app's server endpoints, each returning an RxJava Observable that
 * wraps the server's BaseResponse envelope. getCourseCategory is the one method that uses
 * BaseResponse2, which pairs it with HttpObserver2. All the other methods pair with HttpObserver.
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that builds
 * this interface. The user token is sent with each call as a form field or query parameter, not as
 * a header.
 */
package com.example.jiachengdance.http;

import com.example.jiachengdance.bean.BankListBean;
import com.example.jiachengdance.bean.BankTypeBean;
import com.example.jiachengdance.bean.ContactWeBean;
import com.example.jiachengdance.bean.MyCardBean;
import com.example.jiachengdance.bean.page.NoticePage;
import com.example.jiachengdance.bean.page.OrderPage;
import com.example.jiachengdance.http.beans.AddBean;
import com.example.jiachengdance.http.beans.CollectBean;
import com.example.jiachengdance.http.beans.CollectListBean;
import com.example.jiachengdance.http.beans.CommentBean;
import com.example.jiachengdance.http.beans.CourseCategoryBean;
import com.example.jiachengdance.http.beans.CourseDetailBean;
import com.example.jiachengdance.http.beans.CourseFreeBean;
import com.example.jiachengdance.http.beans.CourseOnlineBean;
import com.example.jiachengdance.http.beans.CourseVideoBean;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.ExitBean;
import com.example.jiachengdance.http.beans.GameBean2;
import com.example.jiachengdance.http.beans.GradeBean;
import com.example.jiachengdance.http.beans.GradeCourseBean;
import com.example.jiachengdance.http.beans.HomeIndexBean;
import com.example.jiachengdance.http.beans.MainTeacherBean;
import com.example.jiachengdance.http.beans.MusicCategoryBean;
import com.example.jiachengdance.http.beans.MusicDetailBean;
import com.example.jiachengdance.http.beans.MusicFolderListBean;
import com.example.jiachengdance.http.beans.MusicHotBean;
import com.example.jiachengdance.http.beans.MusicIndexBean;
import com.example.jiachengdance.http.beans.MusicListBeanHttp;
import com.example.jiachengdance.http.beans.MusicPlayBean;
import com.example.jiachengdance.http.beans.OrderBean;
import com.example.jiachengdance.http.beans.PayBean;
import com.example.jiachengdance.http.beans.PhoneCodeBean;
import com.example.jiachengdance.http.beans.RqkcBean2;
import com.example.jiachengdance.http.beans.SrBean;
import com.example.jiachengdance.http.beans.TeacherDetailBean;
import com.example.jiachengdance.http.beans.TeacherGrade;
import com.example.jiachengdance.http.beans.TeacherInfoBean;
import com.example.jiachengdance.http.beans.TeacherListBean;
import com.example.jiachengdance.http.beans.TestBean;
import com.example.jiachengdance.http.beans.TokenBean;
import com.example.jiachengdance.http.beans.VideoDetailBean;
import com.example.jiachengdance.http.beans.VideoListBean;
import com.example.jiachengdance.http.beans.VipBean;
import com.example.jiachengdance.http.beans.WallBean;
import com.example.jiachengdance.http.beans.WdspBean;
import com.example.jiachengdance.http.beans.WdtdBean2;
import com.example.jiachengdance.http.beans.WgzdBean;
import com.example.jiachengdance.http.beans.XgtxBean;
import com.example.jiachengdance.http.beans.XxhdBean2;
import com.example.jiachengdance.http.beans.XxscBean;
import com.example.jiachengdance.http.beans.YkjmBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation, and a request runs when its returned Observable is
 * subscribed, so a method call by itself sends nothing.
 */
public interface HttpService {
//服务器测试
	@GET("test/test")
	Observable<BaseResponse<TestBean>> getTest(@Query("test") String test);
//登录
	@FormUrlEncoded
	@POST("user/loginCode")
	Observable<BaseResponse<TokenBean>> loginCode(
			@Field("phone") String phone,
			@Field("code") String code);


//发送验证码
	@FormUrlEncoded
	@POST("user/phonecode")
	Observable<BaseResponse<PhoneCodeBean>> getPhoneCode(
			@Field("phone") String phone);

	//课程分类
	@GET("course/category")
	Observable<BaseResponse2<CourseCategoryBean>> getCourseCategory(
			@Query("type")int type
	);

	//首页活动入口
	@GET("home/index")
	Observable<BaseResponse<HomeIndexBean>> getHomeIndex();

	//课程
	@GET("course/video")
	Observable<BaseResponse<CourseVideoBean>> getCourseVideo(
			@Query("page")int page,
			@Query("limit")int limit,
			@Query("c_id")int c_id
	);

	//获取课程
	@GET("course/free")
	Observable<BaseResponse<CourseFreeBean>> getCourseFree(
			@Query("page")int page,
			@Query("limit")int limit,
			@Query("c_id")int c_id
	);

	/**
	 * Takes the same page, limit and c_id query parameters as course/video and course/free, and
	 * differs from them only in its path and result bean.
	 */
	@GET("course/online")
	Observable<BaseResponse<CourseOnlineBean>> getCourseOnline(
			@Query("page")int page,
			@Query("limit")int limit,
			@Query("c_id")int c_id
	);

	//获取课程详情
	@FormUrlEncoded
	@POST("course/detail")
	Observable<BaseResponse<CourseDetailBean>> getCourseDetail(
			@Field("id")int id,
			@Field("token")String token
	);
//用户
	//用户收藏列表
	@GET("collect/list")
	Observable<BaseResponse<CourseOnlineBean>> getCourseCollist(
			@Query("token")String token,
			@Query("type")int type,
			@Query("page")int page,
			@Query("limit")int limit
	);
	//用户收藏列表
	@GET("collect/list")
	Observable<BaseResponse<CourseVideoBean>> getVideoCollist(
			@Query("token")String token,
			@Query("type")int type,
			@Query("page")int page,
			@Query("limit")int limit
	);
	//用户收藏列表
	@POST("collect/list")
	Observable<BaseResponse<CollectListBean>> getMusicCollist(
			@Query("token")String token,
			@Query("type")int type,
			@Query("page")int page,
			@Query("limit")int limit
	);
//讨论&评论
	//讨论&评论
	@FormUrlEncoded
	@POST("comment/add")
	Observable<BaseResponse<EmptyBean>> commentadd(
			@Field("type")int type,
			@Field("id")int id,
			@Field("token")String token,
			@Field("content")String content
	);
	//删除评论
	@FormUrlEncoded
	@POST("comment/del")
	Observable<BaseResponse<EmptyBean>> commentdel(
			@Field("id")int id,
			@Field("token")String token

	);

	//讨论&评论列表
	@FormUrlEncoded
	@POST("comment/list")
	Observable<BaseResponse<CommentBean>> commentlist(
			@Field("id")int id,
			@Field("type")int type,
			@Field("page")int page,
			@Field("limit")int limit
	);
//收藏
	//收藏点击
	@FormUrlEncoded
	@POST("collect/click")
	Observable<BaseResponse<CollectBean>> collectclick(
			@Field("id")int id,
			@Field("type")int type,
			@Field("token")String token
	);
	//点赞
	@FormUrlEncoded
	@POST("praise/click")
	Observable<BaseResponse<EmptyBean>> praiseclick(
			@Field("id")int id,
			@Field("type")int type,
			@Field("token")String token
	);

	//退出登录
	@FormUrlEncoded
	@POST("user/logout")
	Observable<BaseResponse<ExitBean>> exitlogin(
			@Field("token")String token
	);
	//下单
	@FormUrlEncoded
	@POST("order/create")
	Observable<BaseResponse<OrderBean>> ordercreate(
			@Field("type")int type,
			@Field("id")int id,
			@Field("pay_type")int pay_type,
			@Field("token")String token
	);
	//支付
	@FormUrlEncoded
	@POST("order/pay")
	Observable<BaseResponse<PayBean>> orderpay(
			@Field("token")String token,
			@Field("pay_pass")String pay_pass,
			@Field("id")int id
	);
	//绑定手机
	@FormUrlEncoded
	@POST("user/binding")
	Observable<BaseResponse<TokenBean>> BindPhone(
			@Field("openid")String openid,
			@Field("type")String type,
			@Field("phone")String phone,
			@Field("code")String code
	);

	//第三方登录
	@FormUrlEncoded
	@POST("user/party")
	Observable<BaseResponse<TokenBean>> loginThird(
			@Field("openid")String openid,
			@Field("type")String type
	);

	//联系我们
	@GET("user/contact")
	Observable<BaseResponse<ContactWeBean>> ContactWe();

	/**
	 * Pages with page and limit form fields; for example, page 2 with limit 10 asks the server for
	 * the second group of ten orders.
	 */
	@FormUrlEncoded
	@POST("order/list")
	Observable<BaseResponse<OrderPage>> getMyOrders(@Field("token")String token, @Field("page")int page, @Field("limit")int limit);

	/**
	 * Each unnamed part must be a MultipartBody.Part that carries its own form name, while title,
	 * id and token travel in the URL query string, not in the multipart body.
	 */
	@Multipart
	@POST("wall/add")
    Observable<BaseResponse<EmptyBean>> walladd(@Query("title")String title
			,@Part MultipartBody.Part file1,@Part MultipartBody.Part file2
			,@Query("id")int id,@Query("token")String token);

	/**
	 * Posts to the same wall/add path as walladd, but with one file part.
	 */
	@Multipart
	@POST("wall/add")
	Observable<BaseResponse<EmptyBean>> walladd2(@Query("title")String title
			,@Part MultipartBody.Part file
			,@Query("id")int id
							 ,@Query("token")String token);

	/**
	 * Unlike walllist, this sends paging fields and the user token.
	 */
	@FormUrlEncoded
	@POST("wall/my")
	Observable<BaseResponse<WdspBean>>wallmy(@Field("page")int page,@Field("limit")int limit
	,@Field("token")String token);

	/**
	 * Sends only the id, with no token or paging fields.
	 */
	@FormUrlEncoded
	@POST("wall/list")
	Observable<BaseResponse<WallBean>> walllist(
			@Field("id")int id
	);

    /**
     * This is one of four methods that post to user/edit, each sending a different subset of
     * fields; this one sends only token and sex.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseResponse<EmptyBean>> usereditsex(
            @Field("token")String token,
            @Field("sex")int sex
    );

	/**
	 * Sends only token and signature to user/edit.
	 */
	@FormUrlEncoded
	@POST("user/edit")
	Observable<BaseResponse<EmptyBean>> usereditsignature(
			@Field("token")String token,
			@Field("signature")String signature
	);

    /**
     * Sends nickname, sex and signature in a single user/edit request.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseResponse<EmptyBean>> useredit(
            @Field("token")String token,
            @Field("nickname")String nickname,
            @Field("sex")int sex,
            @Field("signature")String signature
    );
    /**
     * Sends only token and nickname to user/edit.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseResponse<EmptyBean>> usereditnickname(
            @Field("token")String token,
            @Field("nickname")String nickname
    );
    /**
     * Sets pay_pass together with a code field; the same pay_pass field name is what orderpay and
     * withdrawal send.
     */
    @FormUrlEncoded
    @POST("user/pass")
    Observable<BaseResponse<EmptyBean>> usereditpass(
            @Field("token")String token,
            @Field("pay_pass")String pay_pass,
            @Field("code")String code
    );

    /**
     * Sends only the token; the learning data comes back as XxscBean.
     */
    @FormUrlEncoded
    @POST("user/learn")
    Observable<BaseResponse<XxscBean>> userlearn(
            @Field("token")String token
    );

    /**
     * The date is sent as the string the caller passes, so the caller must format it, and minute
     * is a whole number.
     */
    @FormUrlEncoded
    @POST("user/addtime")
    Observable<BaseResponse<EmptyBean>> AddStudyTime(
            @Field("token")String token,
            @Field("minute")int minute,
            @Field("date")String date
    );
    /**
     * Adds a grade filter to the usual page, limit and token fields.
     */
    @FormUrlEncoded
    @POST("user/branch")
    Observable<BaseResponse<WdtdBean2>> userbranch(
            @Field("page")int page,
            @Field("limit")int limit,
			@Field("token")String token,
			@Field("grade")int grade
    );

	/**
	 * Pages the list with page and limit, and identifies the user by token.
	 */
	@FormUrlEncoded
	@POST("user/conlist")
	Observable<BaseResponse<WgzdBean>> userconlist(
			@Field("page")int page,
			@Field("limit")int limit,
			@Field("token")String token
	);
	/**
	 * Posts to the same bank/user path as getMyCardList, but parses the reply into BankListBean.
	 */
	@FormUrlEncoded
	@POST("bank/user")
	Observable<BaseResponse<BankListBean>> getBankList(
			@Field("token")String token
	);
	/**
	 * Takes no parameters or token and returns the bank types as BankTypeBean.
	 */
	@GET("bank/list")
	Observable<BaseResponse<BankTypeBean>> getTypeList();

	/**
	 * amount is a decimal field, so a fractional amount such as 1.5 is sent as it is.
	 */
	@FormUrlEncoded
	@POST("bank/withdrawal")
	Observable<BaseResponse<EmptyBean>> withdrawal(
			@Field("b_id")int b_id,
			@Field("amount")double amount,
			@Field("name")String name,
			@Field("number")String number,
			@Field("token")String token,
			@Field("pay_pass")String pay_pass
	);

	/**
	 * Reads the same bank/user response as getBankList, but into MyCardBean, so both beans must
	 * match that reply.
	 */
	@FormUrlEncoded
	@POST("bank/user")
	Observable<BaseResponse<MyCardBean>> getMyCardList(
			@Field("token")String token
	);


	/**
	 * Sends the id of an existing card; addBank posts to the same path without that id.
	 */
	@FormUrlEncoded
	@POST("bank/modify")
	Observable<BaseResponse<EmptyBean>> modifyBank(
			@Field("token")String token,
			@Field("b_id")int b_id,
			@Field("name")String name,
			@Field("number")String number,
			@Field("id")int id
	);

	/**
	 * Differs from modifyBank only in leaving out the id field.
	 */
	@FormUrlEncoded
	@POST("bank/modify")
	Observable<BaseResponse<EmptyBean>> addBank(
			@Field("token")String token,
			@Field("b_id")int b_id,
			@Field("name")String name,
			@Field("number")String number
	);
	/**
	 * Needs both the record id and the user token.
	 */
	@FormUrlEncoded
	@POST("bank/del")
	Observable<BaseResponse<EmptyBean>> bankDelete(
			@Field("id")int id,
			@Field("token")String token
	);

	/**
	 * Pages notices with page and limit form fields.
	 */
	@FormUrlEncoded
	@POST("noty/list")
	Observable<BaseResponse<NoticePage>> getMyNotices(
			@Field("token")String token,
			@Field("page")int page,
			@Field("limit")int limit

	);
	/**
	 * Has the same parameters and SrBean result as bankexpend, and differs only in its path.
	 */
	@FormUrlEncoded
	@POST("bank/income")
	Observable<BaseResponse<SrBean>>bankincome(
			@Field("token")String token,
			@Field("page")int page,
			@Field("limit")int limit
	);

	/**
	 * Reads the expense side into SrBean, the bean that bankincome also uses.
	 */
	@FormUrlEncoded
	@POST("bank/expend")
	Observable<BaseResponse<SrBean>>bankexpend(
			@Field("token")String token,
			@Field("page")int page,
			@Field("limit")int limit
	);

	/**
	 * Sends only the token and returns no data bean.
	 */
	@FormUrlEncoded
	@POST("user/close")
	Observable<BaseResponse<EmptyBean>>userclose(
			@Field("token")String token
	);

	/**
	 * Sends the token and returns membership data as VipBean.
	 */
	@FormUrlEncoded
	@POST("user/member")
	Observable<BaseResponse<VipBean>>usermember(
			@Field("token")String token
	);

	/**
	 * The image part carries its own form name, and the token travels in the query string.
	 */
	@POST("user/portrait")
	@Multipart
	Observable<BaseResponse<XgtxBean>>userportrait(
			@Part MultipartBody.Part img,@Query("token")String token
	);

	//音乐
	@GET("music/index")
	Observable<BaseResponse<MusicIndexBean>>getmusicIndex( );
//视频
	@GET("video/list")
	Observable<BaseResponse<YkjmBean>>getYkjm(@Query("page")int page);

	/**
	 * Posts to the same video/list path that getYkjm fetches with GET, but adds a limit and an id
	 * field.
	 */
	@FormUrlEncoded
	@POST("video/list")
	Observable<BaseResponse<VideoListBean>>videolist(@Field("page")int page,@Field("limit")int limit
	,@Field("id")int id);

	/**
	 * Sends the video id and token; the reply carries only EmptyBean.
	 */
	@FormUrlEncoded
	@POST("video/play")
	Observable<BaseResponse<EmptyBean>>videoplay(@Field("id")int id,@Field("token")String token
	);

	/**
	 * Returns the play list in CourseVideoBean, the bean that course/video also uses.
	 */
	@FormUrlEncoded
	@POST("video/playlist")
	Observable<BaseResponse<CourseVideoBean>>videoplaylist(
			@Field("token")String token,
			@Field("page")int page,
			@Field("limit")int limit
	);

	/**
	 * Only the token goes in the form body, while page and limit go in the query string; the token
	 * field also meets Retrofit's rule that a form-encoded method has at least one field.
	 */
	@FormUrlEncoded
	@POST("teacher/teacherHome")
	Observable<BaseResponse<MainTeacherBean>>getteacherHome( @Field("token") String token,
															 @Query("page")int page,
															 @Query("limit")int limit
	);

	//活动列表
	@GET("act/list")
	Observable<BaseResponse<XxhdBean2>>getXxhd( @Query("page")int page
											  		  ,@Query("limit")int limit
	);

	/**
	 * Sends the token and activity id; the reply is EmptyBean.
	 */
	@FormUrlEncoded
	@POST("act/add")
	Observable<BaseResponse<EmptyBean>>actadd( @Field("token")String token,
													  @Field("id")int id
	);

	/**
	 * Sends the token and course id; the reply is GradeCourseBean.
	 */
	@FormUrlEncoded
	@POST("course/checkCourseCulumStatus")
	Observable<BaseResponse<GradeCourseBean>>checkCourseCulumStatus(@Field("token")String token,@Field("id")int id
	);

	/**
	 * Both scores are sent as strings, so the caller decides how they are formatted.
	 */
	@FormUrlEncoded
	@POST("course/gradecourse")
	Observable<BaseResponse<EmptyBean>>gradecourse(@Field("token")String token,@Field("c_id")int c_id,@Field("t_score")String t_score,@Field("t_score_1")String t_score_1
	);

	/**
	 * The data part of the envelope is parsed as a JSON list of TeacherGrade, not as a single
	 * bean.
	 */
	@FormUrlEncoded
	@POST("user/teacherGrade")
	Observable<BaseResponse<List<TeacherGrade>>>teacherGrade(@Field("token")String token
	);
	//老师等级
	@FormUrlEncoded
	@POST("user/teacherLevel")
	Observable<BaseResponse<GradeBean>>teacherLevel(@Field("token")String token
	);




//获取教师详情
	@POST("teacher/detail")
	Observable<BaseResponse<TeacherInfoBean>>getTeacherInfo(@Query("id")int id,@Query("token")String token
	);

	/**
	 * Uses GET with id, page and limit query parameters and no token.
	 */
	@GET("teacher/course")
	Observable<BaseResponse<TeacherDetailBean>>getTeacherDetail(
			@Query("id")int id,
			@Query("page")int page,
			@Query("limit")int limit
	);
	//关注教师
	@FormUrlEncoded
	@POST("user/concern")
	Observable<BaseResponse<EmptyBean>>gz(@Field("token")String token
			,@Field("u_id")int u_id
	);

	/**
	 * Pages teachers with an extra c_id query filter.
	 */
	@GET("teacher/list")
	Observable<BaseResponse<TeacherListBean>>getTeacherList(
															 @Query("page")int page,
															  @Query("limit")int limit,
															  @Query("c_id")int c_id
	);

	/**
	 * This is one of six methods that return MusicHotBean, so a change to that bean affects all of
	 * them.
	 */
	@GET("music/recom")
	Observable<BaseResponse<MusicHotBean>>getMusicTj(
			 @Query("page")int page,
			 @Query("limit")int limit,
			  @Query("c_id")int c_id
	);




	/**
	 * Has the same parameters as getMusicTj and differs only in its path.
	 */
	@GET("music/newlist")
	Observable<BaseResponse<MusicHotBean>>getMusicNew(
			 @Query("page")int page,
			 @Query("limit")int limit,
			  @Query("c_id")int c_id
	);

	/**
	 * Pages with page and limit query parameters and no token.
	 */
	@GET("match/list")
	Observable<BaseResponse<GameBean2>>getGame(@Query("page")int page,@Query("limit")int limit
	);
	/**
	 * Sends the token and match id; the reply is EmptyBean.
	 */
	@FormUrlEncoded
	@POST("match/add")
	Observable<BaseResponse<EmptyBean>>matchadd(
			@Field("token")String token,
			@Field("id")int id

	);

	/**
	 * Takes id, page and limit as query parameters.
	 */
	@GET("music/catelist")
	Observable<BaseResponse<MusicCategoryBean>>getMusicCategoryList(
			 @Query("id")int id,
			 @Query("page")int page,
			 @Query("limit")int limit
	);

	/**
	 * Sends the music id and token as form fields.
	 */
	@FormUrlEncoded
	@POST("music/detail")
	Observable<BaseResponse<MusicDetailBean>>getMusicDetail(@Field("id")int id,@Field("token")String token
	);

	/**
	 * Sends the video id and token as form fields.
	 */
	@FormUrlEncoded
	@POST("video/detail")
	Observable<BaseResponse<VideoDetailBean>>videodetail(@Field("id")int id,@Field("token")String token
	);


	/**
	 * Sends form-encoded fields where getMusicTj and getMusicNew use query parameters, and returns
	 * the same MusicHotBean.
	 */
	@FormUrlEncoded
	@POST("music/hot")
	Observable<BaseResponse<MusicHotBean>>musichot(@Field("page")int page, @Field("limit")int limit, @Field("c_id")int c_id
	);
	/**
	 * Pages the list with query parameters and no token.
	 */
	@GET("music/list")
	Observable<BaseResponse<MusicListBeanHttp>>getMusicList(@Query("page")int page
	,@Query("limit")int limit);

	/**
	 * The token goes in the query string here, not in a form body.
	 */
	@GET("music/playlist")
	Observable<BaseResponse<MusicHotBean>>getMusicPlaylist(
			@Query("token") String token,
			@Query("page") int page,
			@Query("limit") int limit);

	/**
	 * Sends only the token; the reply carries no data.
	 */
	@FormUrlEncoded
	@POST("music/playclear")
	Observable<BaseResponse<EmptyBean>>musicPlayClear(@Field("token")String token
	);

	/**
	 * The id is a long here, while the other id parameters are int.
	 */
	@FormUrlEncoded
	@POST("music/play")
	Observable<BaseResponse<MusicPlayBean>>musicPlay(@Field("id")long id, @Field("token")String token
	);
//关于我们
	@GET("home/getIntroduce")
	Observable<BaseResponse<String>>getCompanyData(
	);



//音乐文件夹

	@FormUrlEncoded
	@POST("folder/list")
	Observable<BaseResponse<MusicFolderListBean>>
	musicFolderList(
			@Field("token") String token,
			@Field("page") int page,
			@Field("limit") int limit
	);


	/**
	 * Pages the songs of one folder, chosen by id, and returns MusicHotBean.
	 */
	@FormUrlEncoded
	@POST("folder/music")
	Observable<BaseResponse<MusicHotBean>>
	foldermusic(
			@Field("id")int id,
			@Field("token") String token,
			@Field("page") int page,
			@Field("limit") int limit
	);


	/**
	 * Sends the folder title and token; the reply is AddBean.
	 */
	@FormUrlEncoded
	@POST("folder/add")
	Observable<BaseResponse<AddBean>>
	musicFolderAdd(
			@Field("title") String title,
			@Field("token") String token
	);

	/**
	 * Sends the music id and token; the reply carries no payload bean.
	 */
	@FormUrlEncoded
	@POST("music/download")
	Observable<BaseResponse<EmptyBean>>
	musicdownload(
			@Field("id")int id,
			@Field("token") String token
	);

	/**
	 * Retrofit writes one m_ids pair for each array element, so {3, 7} becomes m_ids=3&m_ids=7,
	 * and an empty array sends no m_ids at all.
	 */
	@FormUrlEncoded
	@POST("folder/collect")
	Observable<BaseResponse<EmptyBean>>
	foldercollect(
			@Field("f_id")int f_id,
			@Field("m_ids") int[] m_ids,
			@Field("token") String token
	);


	/**
	 * Deletes by folder id and needs the token.
	 */
	@FormUrlEncoded
	@POST("folder/del")
	Observable<BaseResponse<EmptyBean>>
	folderdel(
			@Field("id")int id,
			@Field("token") String token
	);


	/**
	 * Renames the folder given by id to the new title.
	 */
	@FormUrlEncoded
	@POST("folder/edit")
	Observable<BaseResponse<EmptyBean>>
	folderedit(
			@Field("id")int id,
			@Field("token") String token,@Field("title")String title
	);

/**
 * Sends the search key as a form field with paging.
 */
@FormUrlEncoded
@POST("music/search")
Observable<BaseResponse<MusicHotBean>>musicsearch(
		@Field("key")String key,@Field("page")int page, @Field("limit")int limit
);

	/**
	 * Retrofit URL-encodes the key query value, so spaces and non-ASCII text are escaped.
	 */
	@GET("course/search")
	Observable<BaseResponse<CourseOnlineBean>>coursesearch(
			@Query("key")String key,@Query("page")int page, @Query("limit")int limit
	);

	/**
	 * The type field is sent with page and limit in a form body.
	 */
	@FormUrlEncoded
	@POST("course/pularity")
	Observable<BaseResponse<RqkcBean2>>getRqkc(@Field("type")int type,@Field("page")int page, @Field("limit")int limit
	);

}
