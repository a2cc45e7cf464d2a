/*
 * Wraps each remote operation in a static method that builds a GET or POST to
 * AppContext.SERVER_HOST, choosing the server handler through the ctl and act keys and adding the
 * call's own fields with addParam. Replies are decoded through Gson TypeToken subclasses, which
 * keep generic types like Response<ListData<Seller>> past erasure. Most methods then unwrap the
 * Response envelope in flatMap, emitting data when rsCode is 1 and failing with rsMsg otherwise. A
 * number of methods instead emit the raw Response, or a body decoded without the envelope, and
 * leave the checking to the caller. Calls made for the signed-in user read uid and guid from the
 * shared account field while the request is built.
 */
package clc.lovingcar.models.daos;

import cjk.rxframework.dao.RxDao;

import clc.lovingcar.app.AppContext;
import clc.lovingcar.models.entities.Account;
import clc.lovingcar.models.entities.Ad;
import clc.lovingcar.models.entities.Ask;
import clc.lovingcar.models.entities.Biz;
import clc.lovingcar.models.entities.Brand;
import clc.lovingcar.models.entities.Car;
import clc.lovingcar.models.entities.CarCase;
import clc.lovingcar.models.entities.CarCaseType;
import clc.lovingcar.models.entities.Configure;
import clc.lovingcar.models.entities.Credit;
import clc.lovingcar.models.entities.Event;
import clc.lovingcar.models.entities.Factory;
import clc.lovingcar.models.entities.Fans;
import clc.lovingcar.models.entities.ListData;
import clc.lovingcar.models.entities.LoginInfo;
import clc.lovingcar.models.entities.Member;
import clc.lovingcar.models.entities.Order;
import clc.lovingcar.models.entities.Period;
import clc.lovingcar.models.entities.Response;
import clc.lovingcar.models.entities.Review;
import clc.lovingcar.models.entities.Seller;
import clc.lovingcar.models.entities.Superman;
import clc.lovingcar.models.entities.Supplier;
import clc.lovingcar.models.entities.Topic;
import clc.lovingcar.models.entities.UserInfo;
import clc.lovingcar.models.entities.Version;
import clc.lovingcar.models.entities.Washcard;
import clc.lovingcar.models.entities.Weather;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import rx.Observable;

/**
 * 用于提供服务的入口，通过这个类来访问网络
 */
public class Dao {
    /**
     * Held for the whole class; each method reads uid and guid from it at the moment it builds a
     * request, so the values sent are those the account holds at call time, not at class load. The
     * no-argument getReviewList calls Account.sharedAccount() itself instead of reading this
     * field.
     */
    public static final Account account = Account.sharedAccount();

    /**
     * 注册
     */
    public static Observable<LoginInfo> register(String nickName, String phoneNumber, String password) {
        // Sent as a POST to the user handler's reg action with no uid or guid, unlike the edit and
        // info calls, which identify an existing session. The reply is decoded into
        // Response<LoginInfo> and then unwrapped.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "reg")
                .addParam("username", nickName)
                .addParam("phone", phoneNumber)
                .addParam("password", password)
                .asEntity(new TypeToken<Response<LoginInfo>>() {
                })
                .flatMap(response -> {
                            // Only rsCode 1 counts as success. A reply with rsCode 1 emits its
                            // data once; rsCode 0, -1 or any other value ends the stream with a
                            // Throwable whose message is rsMsg, so the server's text reaches the
                            // subscriber through onError.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    // The explicit LoginInfo type argument gives the error branch
                                    // the same element type as the success branch, so flatMap
                                    // resolves to Observable<LoginInfo>.
                                    return Observable.<LoginInfo>error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 登陆
     */
    public static Observable<LoginInfo> login(String phoneNumber, String userPassword) {
        // Identifies the user by phone and password only; the nickname used at registration plays
        // no part here. The envelope is handled exactly as in register.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "login")
                .addParam("phone", phoneNumber)
                .addParam("password", userPassword)
                .asEntity(new TypeToken<Response<LoginInfo>>() {
                })
                .flatMap(response -> {
                            // Any rejection the server reports shows up only in rsCode; when it is
                            // not 1, no LoginInfo is emitted and the stream errors with rsMsg.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    return Observable.<LoginInfo>error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 修改用户信息
     */
    public static Observable<Object> putUserInfo(UserInfo userInfo) {
        // Identifies the caller by the shared account's uid and guid, then passes every editable
        // field of userInfo, password included, so each field goes to addParam exactly as userInfo
        // holds it. club takes the prebuilt clubIdsString rather than a collection.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "edit")
                .addParam("uid", account.uid)
                .addParam("guid", account.guid)
                .addParam("username", userInfo.username)
                .addParam("password", userInfo.password)
                .addParam("birthday", userInfo.birthday)
                .addParam("phone", userInfo.phone)
                .addParam("sex", userInfo.sex)
                .addParam("region", userInfo.region)
                .addParam("email", userInfo.email)
                .addParam("club", userInfo.clubIdsString)
                .asEntity(new TypeToken<Response<UserInfo>>() {
                })
                .flatMap(response -> {
                            // On rsCode 1 the decoded UserInfo is emitted, but typed as Object
                            // because of the declared return type, so a caller that needs its
                            // fields has to cast.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    // The Object witness matches the method's Observable<Object>
                                    // return type.
                                    return Observable.<Object>error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 获取用户信息
     */
    public static Observable<UserInfo> getUserInfo() {
        // A GET with only uid and guid after ctl and act; no other key names the user, so the
        // profile asked for is the one matching the shared account at call time.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "info")
                .addParam("uid", account.uid)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<UserInfo>>() {
                })
                .flatMap(response -> {
                            // rsCode 1 emits the UserInfo; anything else becomes onError carrying
                            // rsMsg.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    return Observable.error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 获取商家列表
     */
    public static Observable<ListData<Seller>> getShopList(Integer begin,
                                                           Integer page,
                                                           String keyWord,
                                                           Integer keywordstype,
                                                           String types,
                                                           String region,
                                                           String order,
                                                           String turns,
                                                           double orginalPx,
                                                           double orginalPy) {
        // Delegates with supplierId set to null; every other argument is passed through in order.
        // Example: getShopList(0, 10, "wash", null, null, null, null, null, 0.0, 0.0) becomes the
        // eleven-argument call with null in front.
        return getShopList(null, begin, page, keyWord, keywordstype, types, region, order, turns, orginalPx, orginalPy);
    }

    /**
     * 获取商家列表
     */
    public static Observable<ListData<Seller>> getShopList(String supplierId,
                                                           Integer begin,
                                                           Integer page,
                                                           String keyWord,
                                                           Integer keywordstype,
                                                           String types,
                                                           String region,
                                                           String order,
                                                           String turns,
                                                           double orginalPx,
                                                           double orginalPy) {
        // Paged, filtered shop query. begin, page, keywordstype and the text filters are reference
        // types and may be null; the coordinates are primitive doubles, so mareax and mareay are
        // always passed a number, 0.0 included. shopid is passed as null here, whereas getShop
        // uses the same shoplist action with a concrete id.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "shop")
                .addParam("act", "shoplist")
                .addParam("page", page)
                .addParam("begin", begin)
                .addParam("keyword", keyWord)
                .addParam("shopid", null)
                .addParam("supplierid", supplierId)
                .addParam("keywordstype", keywordstype)
                .addParam("types", types)
                .addParam("region", region)
                .addParam("order", order)
                .addParam("turns", turns)
                .addParam("mareax", orginalPx)
                .addParam("mareay", orginalPy)
                .asEntity(new TypeToken<Response<ListData<Seller>>>() {
                })
                .flatMap(response -> {
                            // An error rsCode yields onError rather than an empty ListData, so a
                            // subscriber showing an empty page has to handle both paths.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    return Observable.error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 获取商家信息
     */
    public static Observable<Seller> getShop(long shopId, double xOrginal, double yOrginal) {
        // Reuses the shoplist action with a concrete shopid and no paging keys, and decodes data
        // as a single Seller instead of ListData<Seller>. shopId is a primitive long, so it is
        // always passed.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "shop")
                .addParam("act", "shoplist")
                .addParam("shopid", shopId)
                .addParam("mareax", xOrginal)
                .addParam("mareay", yOrginal)
                .asEntity(new TypeToken<Response<Seller>>() {
                })
                .flatMap(response -> {
                            // rsCode 1 emits the Seller; other codes fail with rsMsg.
                            switch (response.rsCode) {
                                case 1:
                                    return Observable.just(response.data);

                                default:
                                    return Observable.error(new Throwable(response.rsMsg));
                            }
                        }
                );
    }

    /**
     * 获取服务列表
     */
    public static Observable<ListData<Biz>> getBizList(
            long shopId,
            Long bizId,
            String keyWord,
            Integer begin,
            Integer page,
            String order,
            String turns) {
        // Fixes the controller to biz; the eight-argument overload accepts any ctl value for the
        // same bizlist action. Example: getBizList(5, null, null, 0, 20, null, null) becomes
        // getBizList("biz", 5, null, null, 0, 20, null, null), giving ctl=biz, shopid=5, begin=0,
        // page=20.
        return getBizList("biz", shopId, bizId, keyWord, begin, page, order, turns);
    }

    /**
     * 获取服务列表
     */
    public static Observable<ListData<Biz>> getBizList(
                                                       String ctlName,
                                                       long shopId,
                                                       Long bizId,
                                                       String keyWord,
                                                       Integer begin,
                                                       Integer page,
                                                       String order,
                                                       String turns) {
        // ctlName replaces the fixed ctl value used elsewhere, so the caller chooses the handler.
        // shopid is a primitive and always passed, while bizid, keyword, order and turns may be
        // null. The envelope is unwrapped by the ternary below with the same rule as the switch
        // form: rsCode 1 emits data, anything else errors with rsMsg.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", ctlName)
                .addParam("act", "bizlist")
                .addParam("page", page)
                .addParam("begin", begin)
                .addParam("shopid", shopId)
                .addParam("bizid", bizId)
                .addParam("keyword", keyWord)
                .addParam("order", order)
                .addParam("turns", turns)
                .asEntity(new TypeToken<Response<ListData<Biz>>>() {
                })
                .flatMap(response -> response.rsCode == 1
                        ? Observable.just(response.data) : Observable.<ListData<Biz>>error(new Throwable(response.rsMsg)));
    }

    /**
     * 获取服务详情
     */
    public static Observable<Biz> getBiz(long shopId, String bizId) {
        // Detail lookup through the bizlist action, narrowed by shopid and a String bizId, with
        // data decoded as one Biz. The list overloads take bizId as a Long, so a caller holding a
        // numeric id converts it before calling here.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "biz")
                .addParam("act", "bizlist")
                .addParam("shopid", shopId)
                .addParam("bizid", bizId)
                .asEntity(new TypeToken<Response<Biz>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the Biz; any other code errors with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取评论列表
     */
    public static Observable<ListData<Review>> getReviewList(int reviewType,
                                                             Long shopId,
                                                             Long bizId,
                                                             Integer begin,
                                                             Integer page) {
        // Filters reviews by shop and service; shopId and bizId are boxed, so either may be null.
        // Paging goes under begin and page as in the shop list.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "review")
                .addParam("act", "reviewlist")
                .addParam("reviewtype", "0")
                .addParam("shopid", shopId)
                .addParam("bizid", bizId)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Review>>>() {
                })
                .flatMap(response -> {
                    // The explicit ListData<Review> witness keeps the error branch typed like the
                    // success branch.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.<ListData<Review>>error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取评论列表
     */
    public static Observable<ListData<Review>> getReviewList(
            Long shopId,
            Integer begin,
            Integer page) {
        // Shop-only form of the same reviewlist action: no bizid key is added at all, as opposed
        // to being added with a null value.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "review")
                .addParam("act", "reviewlist")
                .addParam("reviewtype", "0")
                .addParam("shopid", shopId)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Review>>>() {
                })
                .flatMap(response -> {
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.<ListData<Review>>error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取当前用户的评论列表
     */
    public static Observable<ListData<Review>> getReviewList() {
        // Lists the current user's reviews. The uid comes from Account.sharedAccount() directly,
        // reviewtype is passed as the integer 2 rather than a string, and shopid, page and begin
        // are passed as explicit nulls.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("userid", Account.sharedAccount().uid) //用户的Id
                .addParam("ctl", "review")                       //MODEL模型控制器
                .addParam("act", "reviewlist")                   //action动作
                .addParam("reviewtype", 2)                       //评论类型
                .addParam("shopid", null)                        //商家ID
                .addParam("page", null)
                .addParam("begin", null)
                .asEntity(new TypeToken<Response<ListData<Review>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the review list; any other value fails with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.<ListData<Review>>error(new Throwable(response.rsMsg));
                    }
                });
    }


    /**
     * 提交评论
     */
    public static Observable<String> postReview(int reviewType,
                                                Long shopId, //商家的Id
                                                String bizId, //服务的id
                                                Long reviewId, //评论的id
                                                String review, //评论的内容
                                                int score, //评论的分数
                                                String imgUrl) { //图片的url地址
        // POST under the review handler's add action, signed with the shared account's uid and
        // guid. score is a primitive int, so a value is always passed, 0 included; shopId, bizId,
        // reviewId and imgUrl are references and may be null.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "review") //模块控制器
                .addParam("act", "add") //控制器的方法
                .addParam("reviewtype", "0") //表示评论的类型
                .addParam("shopid", shopId) //评论的商家的id
                .addParam("bizid", bizId) //评论的服务的id
                .addParam("reviewId", reviewId) //评论的id
                .addParam("userid", account.uid) //评论的发表的userId
                .addParam("guid", account.guid) //自身的guid
                .addParam("review", review) //评论内容
                .addParam("score", score) //给出的评论分数
                .addParam("imgurl", imgUrl) //图片url地址
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // On rsCode 1 the String in data is emitted; otherwise the stream errors with
                    // rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.<String>error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取订单列表
     */
    public static Observable<ListData<Order>> getOrderList(Long carId,
                                                           Long shopId,
                                                           Long bizId,
                                                           String tel,
                                                           Long orderId,
                                                           Integer begin,
                                                           Integer page) {
        // A list query sent as POST. Every filter is a boxed type and may be null, while userid is
        // always filled from the shared account. Example: carId 3, begin 0, page 10 and the rest
        // null passes usercarid=3 with the account's uid and those paging values.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "order")
                .addParam("act", "orderlist")
                .addParam("usercarid", carId)
                .addParam("shopid", shopId)
                .addParam("bizid", bizId)
                .addParam("userid", account.uid)
                .addParam("tel", tel)
                .addParam("orderid", orderId)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Order>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the order page; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取商家订单列表
     */
    public static Observable<ListData<Order>> getOrderList(Long shopId, Integer begin, Integer page) {
        // Shop-side overload, chosen by exactly three arguments (Long, Integer, Integer). Unlike
        // the seven-argument form it adds no userid key, so only shopid and paging describe the
        // query.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "order")
                .addParam("act", "orderlist")
                .addParam("shopid", shopId)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Order>>>() {
                })
                .flatMap(response -> {
                    // Same unwrapping rule: data on rsCode 1, onError with rsMsg otherwise.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取用户车辆的订单列表
     */
    public static Observable<ListData<Order>> getOrderCar(long carId) {
        // Takes a primitive carId, so it cannot be null, and adds no paging keys; whatever the
        // server returns arrives as one ListData.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "order")
                .addParam("act", "orderlist")
                .addParam("usercarid", carId)
                .addParam("userid", account.uid)
                .asEntity(new TypeToken<Response<ListData<Order>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the list; any other code errors with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 下订单
     */
    public static Observable<String> postOrder(Order order) {
        // Maps Order fields to the place action's keys: carId to usercarid, bookDate to subsdate,
        // remark to requsts, and the account's uid and guid are added for the user.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "order")
                .addParam("act", "place")
                .addParam("usercarid", order.carId)
                .addParam("shopid", order.shopId)
                .addParam("bizid", order.bizId)
                .addParam("bizname", order.bizName)
                .addParam("userid", account.uid)
                .addParam("tel", order.tel)
                .addParam("payment", order.payment)
                .addParam("price", order.price)
                .addParam("subsdate", order.bookDate)
                .addParam("shopid", order.shopId)
                .addParam("requsts", order.remark)
                .addParam("status", order.status)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // On rsCode 1 the String in data is emitted as the result of placing the
                    // order; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }


    /**
     * 更新订单
     */
    public static Observable<Response<String>> putOrder(Order order) {
        // Edits the order named by orderId, passing its car, phone, booking date, remark and
        // status with the account's uid and guid. There is no flatMap here: the whole
        // Response<String> is emitted even when rsCode is not 1, so the caller checks rsCode and
        // reads rsMsg itself.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "order")
                .addParam("act", "edit")
                .addParam("orderid", order.orderId)
                .addParam("usercarid", order.carId)
                .addParam("userid", account.uid)
                .addParam("tel", order.tel)
                .addParam("subsdate", order.bookDate)
                .addParam("requsts", order.remark)
                .addParam("status", order.status)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 获取积分列表
     */
    public static Observable<ListData<Credit>> getCreditList(Integer begin,
                                                             Integer page,
                                                             Long beginDate,
                                                             Long closeDate) {
        // beginDate and closeDate are nullable Longs, so the date range may be left open on either
        // side; userid is taken from the shared account and paging goes under begin and page.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "credit")
                .addParam("act", "creditlist")
                .addParam("userid", account.uid)
                .addParam("begin", begin)
                .addParam("page", page)
                .addParam("begindate", beginDate)
                .addParam("closedate", closeDate)
                .asEntity(new TypeToken<Response<ListData<Credit>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the credit page; other codes become onError with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 修改积分
     */
    public static Observable<String> putCredit(Credit credit) {
        // Sends a score change for the shared account: changeScore goes under changescore and
        // changeDetail under detail, and no other Credit field is passed.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "credit")
                .addParam("act", "update")
                .addParam("userid", account.uid)
                .addParam("changescore", credit.changeScore)
                .addParam("detail", credit.changeDetail)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the String in data; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 提交提问
     */
    public static Observable<Object> postAsk(String question,
                                             String describe,
                                             int askType,
                                             Long carCaseId,
                                             Long supermanId,
                                             Long shopId,
                                             Long clubId,
                                             String imgUrls) {
        // askType is a primitive int and always passed; the case, superman, shop and club ids are
        // boxed, so any of them may be null. imgUrls is a single String passed under imgurl.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "ask")
                .addParam("act", "add")
                .addParam("question", question)
                .addParam("describe", describe)
                .addParam("userid", account.uid)
                .addParam("caseid", carCaseId)
                .addParam("type", askType)
                .addParam("supermanid", supermanId)
                .addParam("shopid", shopId)
                .addParam("clubid", clubId)
                .addParam("imgurl", imgUrls)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // The String in data is emitted through the method's Observable<Object>, so
                    // callers receive it untyped.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 超人提问列表
     */
    public static Observable<ListData<Ask>> getAskList(Long supermanId,
                                                       Long clubId,
                                                       Long CaseId,
                                                       Long ShopId,
                                                       Integer AskType,
                                                       Integer begin,
                                                       Integer page) {
        // POST list query combining the four target filters, the ask type and paging, always with
        // the account's uid. CaseId, ShopId and AskType start with capitals but are ordinary
        // parameters.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "ask")
                .addParam("act", "asklist")
                .addParam("supermanid", supermanId)
                .addParam("clubid", clubId)
                .addParam("caseid", CaseId)
                .addParam("shopid", ShopId)
                .addParam("userid", account.uid)
                .addParam("type", AskType)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Ask>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the asks; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 商家提问列表
     */
    public static Observable<ListData<Ask>> getAskList(Long ShopId,
                                                       Integer AskType,
                                                       Integer begin,
                                                       Integer page) {
        // Four-argument overload (Long, Integer, Integer, Integer) that adds no userid,
        // supermanid, clubid or caseid keys, so the choice between this and the seven-argument
        // form is made by argument count alone.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "ask")
                .addParam("act", "asklist")
                .addParam("shopid", ShopId)
                .addParam("type", AskType)
                .addParam("page", page)
                .addParam("begin", begin)
                .asEntity(new TypeToken<Response<ListData<Ask>>>() {
                })
                .flatMap(response -> {
                    // Data is emitted on rsCode 1; any other value errors with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 删除提问
     */
    public static Observable<Response<String>> deleteAsk(long askId) {
        // Deletion goes out as a GET with uid and guid. The raw Response<String> is emitted, so a
        // rejected delete is visible only through rsCode, not through onError.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "ask")
                .addParam("act", "del")
                .addParam("askid", askId)
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 获取广告列表
     */
    public static Observable<ListData<Ad>> getAdList(int type) {
        // type is a primitive int passed as is; no paging keys are added, so the ad list arrives
        // in one reply.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "adv")
                .addParam("act", "advlist")
                .addParam("type", type)
                .asEntity(new TypeToken<Response<ListData<Ad>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the ads; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 品牌列表
     */
    public static Observable<ListData<Brand>> getBrandList(Integer begin, Integer page) {
        // Catalogue lookup under the cardata handler. The page argument goes under the key end,
        // not page, and the factory, version and configure lists below do the same. Example:
        // getBrandList(0, 20) passes begin=0 and end=20.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "cardata")
                .addParam("act", "getbrand")
                .addParam("begin", begin)
                .addParam("end", page)
                .asEntity(new TypeToken<Response<ListData<Brand>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the brand page; anything else errors with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 制作商列表
     */
    public static Observable<ListData<Factory>> getFactoryList(long brandId,
                                                               Integer begin,
                                                               Integer page) {
        // brandId is a primitive long and always passed; paging follows the begin/end keys of
        // getBrandList.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "cardata")
                .addParam("act", "getfactory")
                .addParam("brandid", brandId)
                .addParam("begin", begin)
                .addParam("end", page)
                .asEntity(new TypeToken<Response<ListData<Factory>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the factories; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 车款列表
     */
    public static Observable<ListData<Version>> getVersionList(long factoryId,
                                                               Integer begin,
                                                               Integer page) {
        // Keyed by factoryid in the same way getFactoryList is keyed by brandid, with the same
        // begin/end paging.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "cardata")
                .addParam("act", "getversion")
                .addParam("factoryid", factoryId)
                .addParam("begin", begin)
                .addParam("end", page)
                .asEntity(new TypeToken<Response<ListData<Version>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the versions; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 配置列表
     */
    public static Observable<ListData<Configure>> getConfigureList(long mateId,
                                                                   Integer begin,
                                                                   Integer page,
                                                                   String year) {
        // Adds a year String to the mateid filter; year is a reference and may be null, while
        // mateId is a primitive and always passed.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "cardata")
                .addParam("act", "getconfigure")
                .addParam("mateid", mateId)
                .addParam("begin", begin)
                .addParam("end", page)
                .addParam("year", year)
                .asEntity(new TypeToken<Response<ListData<Configure>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the configurations; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取保养周期
     */
    public static Observable<Period> getPeriod(long periodMateId,
                                               int mile,
                                               long buyDate,
                                               String lastTime) {
        // Passes periodmateid, mileage, buydate and lasttime, the last as a String while buyDate
        // is a primitive long, and decodes data as one Period rather than a list.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "cardata")
                .addParam("act", "getperiod")
                .addParam("periodmateid", periodMateId)
                .addParam("mileage", mile)
                .addParam("buydate", buyDate)
                .addParam("lasttime", lastTime)
                .asEntity(new TypeToken<Response<Period>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the Period; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 添加车辆
     */
    public static Observable<String> postUserCar(Car car) {
        // Car fields map to server keys: periodMateId to mateid, mile to mileage, lastTime to
        // lasttime, buyDate to buydate, with chepai unchanged. No usercarid is passed, which
        // separates this add from the edit below.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "usercar")
                .addParam("act", "add")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("mateid", car.periodMateId)
                .addParam("lasttime", car.lastTime)
                .addParam("chepai", car.chepai)
                .addParam("mileage", car.mile)
                .addParam("buydate", car.buyDate)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the String in data; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 修改用户车辆
     */
    public static Observable<String> putUserCar(Car car, int isDefault) {
        // Same key mapping as postUserCar, plus usercarid from car.id and isdefault from the int
        // argument.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "usercar")
                .addParam("act", "edit")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("usercarid", car.id)
                .addParam("mateid", car.periodMateId)
                .addParam("lasttime", car.lastTime)
                .addParam("chepai", car.chepai)
                .addParam("mileage", car.mile)
                .addParam("buydate", car.buyDate)
                .addParam("isdefault", isDefault)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the result String; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 删除用户车辆
     */
    public static Observable<String> deleteUserCar(long userCarId) {
        // A delete sent as GET with uid, guid and the car id; on rsCode 1 the String in data is
        // emitted.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "usercar")
                .addParam("act", "del")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("usercarid", userCarId)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取用户车辆列表
     */
    public static Observable<ListData<Car>> getUserCarList(Long userCarId) {
        // userCarId is a boxed Long, so a caller may pass null to leave the car filter without a
        // value, or an id to name one car; uid and guid identify the owner.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "usercar")
                .addParam("act", "usercarlist")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("usercarid", userCarId)
                .asEntity(new TypeToken<Response<ListData<Car>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the cars; any other code fails with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取案例列表
     */
    public static Observable<Response<ListData<CarCase>>> getCarCaseList(
            long caseId,
            long typeId,
            int beginId,
            int endId,
            long shopId,
            long clubId,
            long supermanId) {
        // All filters are primitives, so each is always passed, 0 included; beginId goes under
        // begin and endId under page. The Response envelope is emitted untouched, so the
        // subscriber checks rsCode.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "carcaselist")
                .addParam("caseid", caseId)
                .addParam("typeid", typeId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .addParam("shopid", shopId)
                .addParam("clubid", clubId)
                .addParam("supermanid", supermanId)
                .asEntity(new TypeToken<Response<ListData<CarCase>>>() {
                });
    }

    /**
     * 获取案例列表
     */
    public static Observable<ListData<CarCase>> getCarCaseList(int begin,
                                                               int page) {
        // Paging-only overload chosen by two int arguments; unlike the seven-argument form it
        // unwraps the envelope and errors on any rsCode other than 1.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "carcaselist")
                .addParam("begin", begin)
                .addParam("page", page)
                .asEntity(new TypeToken<Response<ListData<CarCase>>>() {
                })
                .flatMap(response -> {
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            // The explicit witness keeps the error branch typed as
                            // ListData<CarCase>.
                            return Observable.<ListData<CarCase>>error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取案例详情
     */
    public static Observable<CarCase> getCarCaseDetail(int caseId) {
        // Same carcaselist action narrowed by caseid, decoded as a single CarCase. caseId is an
        // int here while the list overload takes a long.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "carcaselist")
                .addParam("caseid", caseId)
                .asEntity(new TypeToken<Response<CarCase>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the case; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取案例列表类型
     */
    public static Observable<ListData<CarCaseType>> getCarCaseType() {
        // Decodes the body directly into ListData<CarCaseType> with no Response wrapper, so there
        // is no rsCode check and nothing here turns a failure reported in the body into onError.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "carcasetype")
                .asEntity(new TypeToken<ListData<CarCaseType>>() {
                });
    }

    /**
     * 获取案例列表
     */
    public static Observable<ListData<CarCaseType>> getCarCaseList(long clubId,
                                                                   int beginId,
                                                                   int endId) {
        // Shares the getCarCaseList name but calls the clublist action and emits
        // ListData<CarCaseType>, decoded without the envelope. It is the only three-argument
        // overload, so getCarCaseList(7, 0, 10) widens 7 to long and lands here, passing clubid=7,
        // begin=0, page=10.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "clublist")
                .addParam("clubid", clubId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<ListData<CarCaseType>>() {
                });
    }

    /**
     * 获取供应商列表
     */
    public static Observable<Response<ListData<Supplier>>> getSupplierList(long shopId,
                                                                           int beginId,
                                                                           int endId) {
        // Supplier lookup under the carcase handler, keyed by shopid with beginId and endId under
        // begin and page; the raw envelope is emitted for the caller to check.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "supplierlist")
                .addParam("shopid", shopId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<ListData<Supplier>>>() {
                });
    }

    /**
     * 获取超人列表
     */
    public static Observable<Response<ListData<Superman>>> getSupermanList(long supermanId,
                                                                           long clubId,
                                                                           int beginId,
                                                                           int endId) {
        // The id goes under the key supemanid, spelled as written; the ask calls use supermanid,
        // and changing either string changes what the request carries. The raw envelope is
        // emitted.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "supemanlist")
                .addParam("supemanid", supermanId)
                .addParam("clubid", clubId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<ListData<Superman>>>() {
                });
    }

    /**
     * 获取超人详情
     */
    public static Observable<Superman> getSuperman(long supermanId) {
        // Same supemanlist action with only the id, decoded as one Superman and unwrapped on
        // rsCode 1.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "supemanlist")
                .addParam("supemanid", supermanId)
                .asEntity(new TypeToken<Response<Superman>>() {
                })
                .flatMap(response -> {
                    // Data is emitted on rsCode 1; other values fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取粉丝人数
     */
    public static Observable<Response<Fans>> getFansNum(long supermanId,
                                                        int beginId,
                                                        int endId) {
        // Emits Response<Fans> untouched; beginId and endId go under begin and page, and the id
        // again uses the supemanid key.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "fansnum")
                .addParam("supemanid", supermanId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<Fans>>() {
                });
    }

    /**
     * 获取帖子列表
     */
    public static Observable<ListData<Topic>> getTopicList(long userId,
                                                           long caseId,
                                                           int beginId,
                                                           int endId) {
        // A userId of 0 is replaced by null before being added: getTopicList(0, 9, 0, 10) passes
        // null for userid, while getTopicList(42, 9, 0, 10) passes 42. caseId gets no such mapping
        // and is always passed as a number.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "topiclist")
                .addParam("userid", userId == 0L ? null : userId)
                .addParam("caseid", caseId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<ListData<Topic>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the topics; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 提交案例评论
     */
    public static Observable<Response<String>> postCarCase(long caseId,
                                                           String comment) {
        // POSTs the comment under content for caseId as the shared account, with uid and guid; the
        // raw Response<String> is emitted.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "add")
                .addParam("userid", account.uid)
                .addParam("caseid", caseId)
                .addParam("content", comment)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 点赞帖子
     */
    public static Observable<Response<String>> putGood(long topicId) {
        // Sent as a GET carrying uid, guid and topicid. The envelope is passed through, so a
        // rejection shows only in rsCode.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "goodadd")
                .addParam("userid", account.uid)
                .addParam("topicid", topicId)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 获取俱乐部成员列表
     */
    public static Observable<Response<ListData<Member>>> getMemberList(long clubId,
                                                                       boolean isAdmin,
                                                                       int beginId,
                                                                       int endId) {
        // isAdmin is a primitive boolean passed under is_admin alongside clubid and paging; the
        // raw envelope is emitted.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "memberlist")
                .addParam("clubid", clubId)
                .addParam("is_admin", isAdmin)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<ListData<Member>>>() {
                });
    }

    /**
     * 获取活动列表
     */
    public static Observable<Response<ListData<Event>>> getEventList(long clubId,
                                                                     int beginId,
                                                                     int endId) {
        // clubid, begin and page come from primitives, so all three are always passed; the
        // envelope is emitted untouched.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "eventlist")
                .addParam("clubid", clubId)
                .addParam("begin", beginId)
                .addParam("page", endId)
                .asEntity(new TypeToken<Response<ListData<Event>>>() {
                });
    }

    /**
     * 提交活动
     */
    public static Observable<Response<String>> postEvent(long eventId) {
        // Passes event_id with uid and guid as a GET; the caller reads the outcome from rsCode on
        // the emitted envelope.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "eventsubmit")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("event_id", eventId)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 添加关注
     */
    public static Observable<Response<String>> postFocus(long focusId) {
        // focusid is the only target key, with uid and guid naming the account; the envelope is
        // emitted untouched.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "focusadd")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("focusid", focusId)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 支持案例
     */
    public static Observable<Response<String>> postSupport(long caseId) {
        // Passes caseid with uid and guid as a GET and emits the envelope untouched, like
        // postFocus.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "carcase")
                .addParam("act", "supportadd")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .addParam("caseid", caseId)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 获取天气
     */
    public static Observable<Weather> getWeather(String countryName,
                                                 Integer theday) {
        // The body is decoded directly into Weather, not Response<Weather>, so no rsCode
        // unwrapping applies. countryName goes under city, and theday, a nullable Integer, under
        // theDay with a capital D.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "util")
                .addParam("act", "getweather")
                .addParam("city", countryName)
                .addParam("theDay", theday)
                .asEntity(new TypeToken<Weather>() {
                });
    }

    /**
     * 上传图片
     */
    public static Observable<String> postImage(File file) {
        // The File object itself is handed to addParam under file; its encoding for upload is left
        // to RxDao.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "util")
                .addParam("act", "uploadimg")
                .addParam("file", file)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // On rsCode 1 the String in data is emitted; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }


    /**
     * 删除图片
     */
    public static Observable<Response<String>> deleteImage(
            String imgUrl) {
        // Passes only imgurl after ctl and act, with no uid or guid, and emits the raw
        // Response<String>.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "util")
                .addParam("act", "uploadimg")
                .addParam("imgurl", imgUrl)
                .asEntity(new TypeToken<Response<String>>() {
                });
    }

    /**
     * 获取美容项目
     */
    public static Observable<List<String>> getBeautyItem() {
        // No parameters beyond ctl and act; data is decoded as a plain List<String>, not ListData,
        // so there is no paging wrapper.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "util")
                .addParam("act", "beautyitem")
                .asEntity(new TypeToken<Response<List<String>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the list; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取美容区域
     */
    public static Observable<List<String>> getBeautyArea() {
        // Shaped like getBeautyItem: a List<String> with no paging, unwrapped on rsCode 1.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "util")
                .addParam("act", "beautyarea")
                .asEntity(new TypeToken<Response<List<String>>>() {
                })
                .flatMap(response -> {
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取验证码
     */
    public static Observable<String> getIdentify(String phone) {
        // Asks the user handler's identify action for phone with a GET; the String emitted on
        // rsCode 1 is whatever data the reply holds, and a refusal arrives as onError with rsMsg.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "identify")
                .addParam("phone", phone)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.<String>error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 重置密码
     */
    public static Observable<String> putPassword(String phone,
                                                 String password,
                                                 String identify) {
        // identify travels under the key idenfycode, spelled as written, together with phone and
        // the new password as query parameters.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "user")
                .addParam("act", "passwordreset")
                .addParam("idenfycode", identify)
                .addParam("phone", phone)
                .addParam("password", password)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the String in data; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取洗车卡列表
     */
    public static Observable<ListData<Washcard>> getWashCardList() {
        // Calls the myIndex action with no uid or guid, so nothing in this request ties the list
        // to the shared account.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "washcard")
                .addParam("act", "myIndex")
                .asEntity(new TypeToken<Response<ListData<Washcard>>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the cards; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 提交我的洗车卡
     */
    public static Observable<String> postMyWashCard(long supplierId,
                                                    String userName,
                                                    String carType,
                                                    String mobile,
                                                    String identification,
                                                    String buyFrom) {
        // POSTs the holder's details for supplierId with the account's uid but no guid. The keys
        // userName and carType keep their camel case, unlike most keys here.
        return RxDao.post(AppContext.SERVER_HOST)
                .addParam("ctl", "washcard")
                .addParam("act", "myact")
                .addParam("userid", account.uid)
                .addParam("supplierid", supplierId)
                .addParam("userName", userName)
                .addParam("carType", carType)
                .addParam("mobile", mobile)
                .addParam("identification", identification)
                .addParam("buyfrom", buyFrom)
                .asEntity(new TypeToken<Response<String>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the String in data; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取我的洗车卡
     */
    public static Observable<Washcard> getMyWashCard() {
        // Reads the shared account's card, passing uid and guid, and decodes data as one Washcard.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "washcard")
                .addParam("act", "mycard")
                .addParam("userid", account.uid)
                .addParam("guid", account.guid)
                .asEntity(new TypeToken<Response<Washcard>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the card; other codes fail with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }

    /**
     * 获取洗车卡可用网点
     */
    public static Observable<Washcard> getWashLocation(
            long supplierId) {
        // Reuses the bizlist action name under the washcard handler, keyed by supplierid. The
        // reply is decoded as a single Washcard, not a list.
        return RxDao.get(AppContext.SERVER_HOST)
                .addParam("ctl", "washcard")
                .addParam("act", "bizlist")
                .addParam("supplierid", supplierId)
                .asEntity(new TypeToken<Response<Washcard>>() {
                })
                .flatMap(response -> {
                    // rsCode 1 emits the decoded Washcard; any other value errors with rsMsg.
                    switch (response.rsCode) {
                        case 1:
                            return Observable.just(response.data);

                        default:
                            return Observable.error(new Throwable(response.rsMsg));
                    }
                });
    }
}
