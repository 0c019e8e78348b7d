/*
 * Declares the string keys under which extra data entries are stored and read, such as a login
 * type, an order id or a coupon list. The code that stores a value and the code that reads it must
 * name the same constant for the entry to be found. The class has no state and no methods. Every
 * member is a public static final String initialised from a literal, which makes each one a
 * compile-time constant.
 */
package com.mirirel.party.config;

/**
 * Only the implicit public constructor exists and there are no instance fields, so an instance
 * carries nothing; members are reached through the class name. Because the constants are
 * compile-time constants, the Java compiler copies their values into each class that uses them. If
 * a value changes here, classes compiled against the old value keep using the old string until
 * they are recompiled.
 */
public class ExtraDataKey {

    /**
     * Most values are lower-case words joined by underscores, and key lookups compare strings
     * exactly, case included. Keep each value distinct from the others: two constants holding the
     * same string would read and write one shared entry.
     */
    public static final String INTENT_KEY_LOGIN_TYPE = "login_type";
    public static final String INTENT_KEY_UID = "uid";
    public static final String INTENT_KEY_OPEN_ID = "open_id";
    public static final String INTENT_KEY_APP_ID = "app_id";
    public static final String INTENT_KEY_ACCESS_TOKEN = "access_token";
    /**
     * The value is the bare word "price". It is a separate key from "discount_price",
     * "final_price" and "object_price" further down, so a value stored under one cannot be read
     * through another.
     */
    public static final String INTENT_KEY_PRICE = "price";
    /**
     * The value "coupon_info" is its own entry. The valid and invalid coupon keys below,
     * "coupon_list" and "rant_coupon_info" are all separate keys from it.
     */
    public static final String INTENT_KEY_COUPON_INFO = "coupon_info";

    /**
     * Valid and invalid coupons travel under two separate keys. A receiver that wants both must
     * read both entries.
     */
    public static final String INTENT_KEY_VALID_COUPON = "valid_coupon";
    public static final String INTENT_KEY_INVALID_COUPON = "invalid_coupon";

    /**
     * The value "select_coupons" is plural and unrelated to the other "select_" keys such as
     * "select_info" and "select_crop_images".
     */
    public static final String INTENT_KEY_SELECT_COUPONS = "select_coupons";

    /**
     * The value "pre_pay_info" has an underscore inside "pre_pay". The constant
     * INTENT_KEY_PREPAY_INFO further down holds "prepay_info" instead. For example, a value stored
     * with this constant and then looked up with the other returns no entry, because the two
     * strings differ.
     */
    public static final String INTENT_KEY_PRE_PAY_INFO = "pre_pay_info";
    public static final String INTENT_KEY_BROADCAST_INFO = "broadcast_info";
    public static final String INTENT_KEY_USER_LIST = "user_list";
    public static final String INTENT_KEY_OBJECT_ID = "object_id";
    public static final String INTENT_KEY_OBJECT_TYPE = "object_type";
    public static final String INTENT_KEY_ESSAY_INFO = "essay_info";
    public static final String INTENT_KEY_ESSAY_GOODS_INFO = "essay_goods_info";
    public static final String INTENT_KEY_COMMENT_ID = "comment_id";
    public static final String INTENT_KEY_COMMENT_INFO = "comment_info";
    public static final String INTENT_KEY_REMARK_ID = "remark_id";
    public static final String INTENT_KEY_REMARK_TYPE = "remark_type";
    public static final String INTENT_KEY_IS_ONLINE_MESSAGE = "is_online_message";
    public static final String INTENT_KEY_PAY_ORDER_INFO = "pay_order_info";
    /**
     * The pay order id, fee and number are three separate entries, each stored and read on its
     * own.
     */
    public static final String INTENT_KEY_PAY_ORDER_ID = "pay_order_id";
    public static final String INTENT_KEY_PAY_ORDER_FEE = "pay_order_fee";
    public static final String INTENT_KEY_PAY_ORDER_NO = "pay_order_no";
    public static final String INTENT_KEY_PAY_RESULT = "pay_result";
    public static final String INTENT_KEY_RED_PACKET_COUNT = "red_packet_count";
    public static final String INTENT_KEY_RED_PACKET_AMOUNT = "red_packet_amount";
    public static final String INTENT_KEY_DECODE_CONTENT = "decode_content";
    /**
     * The config version, url, encrypted and compress keys are four independent entries. Nothing
     * here ties them together beyond the shared "config_" prefix in their values.
     */
    public static final String INTENT_KEY_CONFIG_VERSION = "config_version";
    public static final String INTENT_KEY_CONFIG_URL = "config_url";
    public static final String INTENT_KEY_CONFIG_ENCRYPTED = "config_encrypted";
    public static final String INTENT_KEY_CONFIG_COMPRESS = "config_compress";
    public static final String INTENT_KEY_GOODS_CATEGORY = "goods_category";
    public static final String INTENT_KEY_LOTTERY_COUNT = "lottery_count";
    public static final String INTENT_KEY_USER_INFO = "user_info";
    public static final String INTENT_KEY_QUERY_USER_INFO = "query_user_info";
    public static final String INTENT_KEY_ESSAY_DETAIL = "essay_detail";
    public static final String INTENT_KEY_ORDER_TYPE = "order_type";
    public static final String INTENT_KEY_LEASE_FEE_INFO = "lease_fee_info";
    public static final String INTENT_KEY_GOODS_INFO = "goods_info";
    public static final String INTENT_KEY_GOODS_STATUS = "goods_status";
    public static final String INTENT_KEY_ORDER_ID = "order_id";
    public static final String INTENT_KEY_ALI_ACCOUNT_INFO = "ali_account_info";
    public static final String INTENT_KEY_PAY_TYPE = "pay_type";
    public static final String INTENT_KEY_MORE_GOODS_COMMENT = "more_goods_comment";
    public static final String INTENT_KEY_ENVELOPE_INFO = "envelope_info";
    public static final String INTENT_KEY_ESSAY_TOPIC_INFO = "essay_topic_info";
    public static final String INTENT_KEY_QUESTIONNAIRE_INFO = "questionnaire_info";
    public static final String INTENT_KEY_ESSAY_ARTICLE_PREVIEW = "essay_article_preview";
    /**
     * Several essay-related keys are spread through the class: "essay_info", "essay_detail",
     * "essay_index", "top_essay_info" and "recommend_essay_info". Each holds a distinct value.
     */
    public static final String INTENT_KEY_ESSAY_LIST = "essay_list";

    public static final String INTENT_KEY_IMAGE_URL = "image_url";
    public static final String INTENT_KEY_IMAGE_SCALE = "image_scale";

    public static final String INTENT_KEY_NICKNAME = "nickname";
    public static final String INTENT_KEY_SEX = "sex";
    /**
     * The value "wx_unionId" has an upper-case I, unlike the all-lower-case values around it.
     * Because matching is exact, "wx_unionid" would not find this entry.
     */
    public static final String INTENT_KEY_WX_UNIONID = "wx_unionId";
    public static final String INTENT_KEY_ADDRESS_ID = "address_id";
    public static final String INTENT_KEY_ADDRESS_INFO = "address_info";
    public static final String INTENT_KEY_PASSWORD = "password";
    public static final String INTENT_KEY_PASSWORD_TYPE = "password_type";
    public static final String INTENT_KEY_GET_TYPE = "get_type";
    public static final String INTENT_KEY_QUERY_COUPON_ORDER_ID = "query_coupon_order_id";
    public static final String INTENT_KEY_QUERY_COUPON_PACKET_IDS = "query_coupon_packet_ids";
    /**
     * The value "query_group_info" is distinct from "group_id" on the next line and from
     * "group_info" in the alphabetical block at the end of the class.
     */
    public static final String INTENT_KEY_QUERY_GROUP_INFO = "query_group_info";
    public static final String INTENT_KEY_GROUP_ID = "group_id";
    public static final String INTENT_KEY_ESSAY_INDEX = "essay_index";
    public static final String INTENT_KEY_ESSAY_MODEL_HEADER_URL = "essay_model_header_url";
    public static final String INTENT_KEY_ESSAY_MODEL_FOOTER_URL = "essay_model_footer_url";
    public static final String INTENT_KEY_ESSAY_MODEL_VERSION = "essay_model_version";
    /**
     * The value "waite_vote_goods_info" has no "get_" part, unlike the constant name. A text
     * search for one of them will not find the other.
     */
    public static final String INTENT_KEY_GET_WAITE_VOTE_GOODS_INFO = "waite_vote_goods_info";
    public static final String INTENT_KEY_MY_GOODS_TYPE = "my_goods_type";
    /**
     * The two envelope values drop the "my_" part of their constant names and are stored as
     * "envelope_account" and "envelope_num".
     */
    public static final String INTENT_KEY_MY_ENVELOPE_ACCOUNT = "envelope_account";
    public static final String INTENT_KEY_MY_ENVELOPE_NUM = "envelope_num";
    public static final String INTENT_KEY_LOTTERY_INFO = "lottery_info";
    /**
     * The withdraw count and fee are separate keys. Their values spell the word in two parts,
     * "with_draw_".
     */
    public static final String INTENT_KEY_WITH_DRAW_COUNT = "with_draw_count";
    public static final String INTENT_KEY_WITH_DRAW_FEE = "with_draw_fee";
    public static final String INTENT_KEY_OPERATION_TYPE = "operation_type";
    public static final String INTENT_KEY_OPERATION_ID = "operation_id";
    public static final String INTENT_KEY_OPERATION_GOODS = "operation_goods";
    public static final String INTENT_KEY_OPERATION_GOODS_ID = "operation_goods_id";
    public static final String INTENT_KEY_USER_BALANCE_INFO = "user_balance_info";
    public static final String INTENT_KEY_TRADE_TYPE = "trade_type";
    public static final String INTENT_KEY_TRADE_LIST = "trade_list";
    public static final String INTENT_KEY_POINT_FEE_RATE = "point_fee_rate";
    public static final String INTENT_KEY_DISTRIBUTION_TIME = "distribution_time";
    public static final String INTENT_KEY_MY_PAY_COIN = "my_pay_coin";
    /**
     * The value "recent_contact" is singular. It is distinct from "phone_contacts" and
     * "contact_type", which live elsewhere in the class.
     */
    public static final String INTENT_KEY_RECENT_CONTACT = "recent_contact";
    public static final String INTENT_KEY_REQUESTABLE_GOODS = "requestable_goods";
    public static final String INTENT_KEY_RED_PACKET_RECORD = "red_packet_record";
    /**
     * The value "can_merge_cnt" is separate from "max_merge_count" and "merge_goods_order_id"
     * below, so each merge-related value travels under its own key.
     */
    public static final String INTENT_KEY_CAN_MERGE_CNT = "can_merge_cnt";
    public static final String INTENT_KEY_REQUEST_TYPE = "request_type";
    public static final String INTENT_KEY_CHARITY_REQUEST_NOTICE = "charity_request_notice";

    public static final String INTENT_KEY_CHARITY_BANNER_INFO = "charity_banner_info";

    /**
     * The constant name and its value are spelled differently ("MARKRT" against "market"), so a
     * search for one will not find the other.
     */
    public static final String INTENT_KEY_CHARITY_MARKRT_INFOS = "charity_market_infos";

    /**
     * The name begins with "INTETN_KEY_" instead of the "INTENT_KEY_" prefix used everywhere else
     * in the class. A search for the usual prefix skips it, so callers must reference it by this
     * exact name.
     */
    public static final String INTETN_KEY_CHARITY_REVIEWING_INFO = "charity_reviewing_info";

    public static final String INTENT_KEY_CHARITY_EXPLANATION = "charity_explanation";


    /**
     * The result code and the result string are a pair of separate entries. A reader that needs
     * both has to read each key.
     */
    public static final String INTENT_KEY_RESULT_CODE = "result_code";
    public static final String INTENT_KEY_RESULT_STRING = "result_string";
    public static final String INTENT_KEY_QUERY_TYPE = "query_type";
    /**
     * The value "IMAGE_TYPE" is the only fully upper-case value in the class. Lookups must use
     * this constant or the same upper-case string. It is also unrelated to "pic_type" further
     * down.
     */
    public static final String INTENT_KEY_IMAGE_TYPE = "IMAGE_TYPE";
    public static final String INTENT_KEY_PIC_MESSAGE = "pic_message";
    public static final String INTENT_KEY_WEIXIN_PREPAY_ID = "weixin_prepay_id";
    public static final String INTENT_KEY_MSG_SEQ_NUM = "msg_seq_num";

    /**
     * The value "max_merge_count" is spelled out in full, while the similar key above ends in
     * "_cnt". Copy the constant rather than retyping either value.
     */
    public static final String INTENT_KEY_MAX_MERGE_COUNT = "max_merge_count";
    public static final String INTENT_KEY_FROM_TYPE = "from_type";
    public static final String INTENT_KEY_FILTER_INFO = "filter_info";
    public static final String INTENT_KEY_FILTER_TYPE = "filter_type";
    public static final String INTENT_KEY_PHOTO_MODEL = "photo_model";
    public static final String INTENT_KEY_WEB_URL = "web_url";
    /**
     * The web url, access ticket and title are three separate entries that share only the "web_"
     * prefix in their values.
     */
    public static final String INTENT_KEY_WEB_ACCESS_TICKET = "web_access_ticket";
    public static final String INTENT_KEY_CAN_UPLOAD_ORIGINAL_IMAGE = "can_upload_original_image";

    public static final String INTENT_KEY_MERGE_GOODS_ORDER_ID = "merge_goods_order_id";

    public static final String INTENT_KEY_OPERATION_BLACKLIST = "operation_blacklist";

    public static final String INTENT_KEY_GOODS_ORDER_INFO = "goods_order_info";
    public static final String INTENT_KEY_GOODS_ORDER_INFO_LIST = "goods_order_info_list";
    /**
     * The snatch and auction keys come in pairs: each base value has a "_with_me" variant that is
     * a different key. Storing under one does not fill the other.
     */
    public static final String INTENT_KEY_SNATCH_GOODS_INFO = "snatch_goods_info";
    public static final String INTENT_KEY_SNATCH_GOODS_INFO_WITH_ME = "snatch_goods_info_with_me";
    public static final String INTENT_KEY_AUCTION_GOODS_INFO = "auction_goods_info";
    public static final String INTENT_KEY_AUCTION_GOODS_INFO_WITH_ME = "auction_goods_info_with_me";

    public static final String INTENT_KEY_GOODS_ORDER_ROLL_BACK_INFO = "goods_order_roll_back_info";

    public static final String INTENT_KEY_SELECT_CROP_IMAGES = "select_crop_images";

    public static final String INTENT_KEY_USER_PHOTO = "user_photo";

    public static final String INTENT_KEY_SELECT_INFO = "select_info";

    public static final String INTENT_KEY_ADS_INFO = "ads_info";

    public static final String INTENT_KEY_TOPIC_INFO_RECOMMEND = "topic_info_recommend";
    public static final String INTENT_KEY_APP_INFO = "app_info";
    public static final String INTENT_KEY_BARCODE_INFO = "barcode_info";
    public static final String INTENT_KEY_SYSTEM_MESSAGE_INFO = "system_message_info";
    /**
     * The declaration is split over two lines. The value on the next line is
     * "system_message_class_id", which is distinct from "system_message_info" just above.
     */
    public static final String
            INTENT_KEY_SYSTEM_MESSAGE_CLASS_ID = "system_message_class_id";
    public static final String INTENT_KEY_SHARE_MESSAGE_INFO = "share_message_info";
    public static final String INTENT_KEY_USER_SETTING_INFO = "user_setting_info";

    public static final String INTENT_KEY_FUNCTIONAL_ITEM = "functional_item";

    public static final String INTENT_KEY_ORDER_TRADE_NUM = "order_trade_num";

    public static final String INTENT_KEY_USER_PUBLIC_GOODS_INFO = "user_public_goods_info";

    public static final String INTENT_KEY_DISCOUNT_PRICE = "discount_price";

    /**
     * The value "user_auth_type" is a separate key from "user_auth_status" and "auth_info"
     * elsewhere in the class.
     */
    public static final String INTENT_KEY_USER_AUTH_TYPE = "user_auth_type";
    /**
     * The value "refund_standard.image" joins its parts with a dot, where every other value uses
     * underscores. Retyping it by the usual pattern would give a different, non-matching key.
     */
    public static final String INTENT_KEY_REFUND_STANDARD_IMAGE = "refund_standard.image";
    public static final String INTENT_KEY_USER_EVALUATION_INFO = "user_evaluation_info";

    public static final String INTENT_KEY_CONTACT_TYPE = "contact_type";
    public static final String INTENT_KEY_SMS_CONTENT = "sms_content";

    public static final String INTENT_KEY_TIPS = "tips";

    public static final String INTENT_KEY_PIC_TYPE = "pic_type";
    public static final String INTENT_KEY_PIC_MD5 = "pic_md5";

    public static final String INTENT_KEY_PHOTO_COUNT = "photo_count";

    public static final String INTENT_KEY_POSITION = "position";

    public static final String INTENT_KEY_CURRENT_INDEX = "current_index";

    public static final String INTENT_KEY_KEY_VALUE_CONTENT = "key_value_content";

    public static final String INTENT_KEY_SIGN_DAY_INFOS = "sign_day_infos";

    public static final String INTENT_KEY_PHOTO_INFO = "photo_info";

    public static final String INTENT_KEY_CHOOSE_INDEX = "choose_index";

    public static final String INTENT_KEY_CALL_TYPE = "call_type";

    public static final String INTENT_KEY_CALL_RECEIVE_TYPE = "call_receive_type";

    public static final String INTENT_KEY_GRAB_ENVELOPE_RESULT = "grab_envelope_result";

    public static final String INTENT_KEY_CLOSE_ACTIVITY = "close_activity";

    public static final String INTENT_KEY_TOP_ESSAY_INFO = "top_essay_info";

    /**
     * 红包号码
     */
    public static final String INTENT_KEY_RED_PACKET_ID = "red_packet_id";

    /**
     * 红包雨开奖结果
     */
    public static final String INTENT_KEY_RED_PACKET_RAIN_RESULT =
            "red_packet_rain_result";

    public static final String INTENT_KEY_REWARD_INFO = "reward_info";

    public static final String INTENT_KEY_VIDEO_CHANNEL_ID = "video_channel_id";

    /**
     * 推荐单篇日志的key值
     */
    public static final String INTENT_KEY_RECOMMEND_ESSAY_INFO = "recommend_essay_info";

    /**
     * 支持的支付方式
     */
    public static final String INTENT_KEY_SUPPORT_PAY_TYPE = "support_pay_type";

    /**
     *审核列表
     */

    public static final String INTENT_KEY_REVIEWING_LIST = "reviewing_list";

    /**
     * The constant name ends in "_KEY" but its value is "message_id", not "msg_id". By contrast,
     * the other message keys such as "msg_seq_num", "msg_title" and "msg_use_type" keep the "msg_"
     * form.
     */
    public static final String INTENT_KEY_MSG_ID_KEY = "message_id";

    public static final String INTENT_KEY_NEED_FINISH = "need_finish";

    public static final String INTENT_KEY_PROBLEM_ID = "problem_id";

    public static final String INTENT_KEY_PROBLEM_TYPE = "problem_type";

    public static final String INTENT_KEY_NEED_SHOW_PUZZLE = "need_show_puzzle";

    public static final String INTENT_KEY_MESSAGE_OBJECT = "message_object";

    public static final String INTENT_KEY_REPORT_TYPE = "report_type";

    public static final String INTENT_KEY_REPORT_ID = "report_id";

    /**
     * Latitude and longitude are stored under two separate keys, so a reader needs both entries to
     * rebuild a position.
     */
    public static final String INTENT_KEY_MAP_LATITUDE = "map_latitude";

    public static final String INTENT_KEY_MAP_LONGITUDE = "map_longitude";
    /**
     * 租赁订单详情
     */
    public static final String INTENT_KEY_RANT_LEASE_ORDER_INFO = "rant_lease_order_info";

    /**
     * The value "rant_lease_sku_order_list" is different from "rant_sku_order_list" defined
     * further down. The two keys do not alias each other.
     */
    public static final String INTENT_KEY_RANT_LEASE_SKU_ORDER_LIST =
            "rant_lease_sku_order_list";

    public static final String INTENT_KEY_GOODS_COMMENT_TOTAL_CNT =
            "goods_comment_total_cnt";

    public static final String INTENT_KEY_ORDER_STATUS_NOTIFY_INFO =
            "order_status_notify_info";

    public static final String INTENT_KEY_COMMON_ACTIVITY =
            "common_activity";
    /**
     * 租赁分类列表
     */
    public static final String INTENT_KEY_RANT_CATEGORY = "rant_category";


    /**
     * The value "rant_category_id" is distinct from "rant_category" just above and from
     * "goods_category". An id and a category list therefore never share an entry.
     */
    public static final String INTENT_KEY_RANT_CATEGORY_ID = "rant_category_id";

    public static final String INTENT_KEY_RANT_APPOINT_ACTIVITY_BANNER =
            "rant_appoint_activity_banner";

    public static final String INTENT_KEY_RANT_APPOINT_ACTIVITY_GOODS = "rant_appoint_activity_goods";

    /**
     * The value "rant_activity_id" and the value "rant_activity" further down are separate keys.
     */
    public static final String INTENT_KEY_RANT_ACTIVITY_ID = "rant_activity_id";

    public static final String INTENT_KEY_CHARITY_OPERATION_NEED_GOODS =
            "charity_operation_need_goods";

    /**
     * 公益金需求明细
     */
    public static final String INTENT_KEY_CHARITY_NEED_GOODS = "charity_need_goods";

    /**
     * 租赁类型
     */
    public static final String INTENT_KEY_RANT_TYPE = "rant_type";

    /**
     * The value "user_auth_status" is separate from "user_auth_type", so status and type are read
     * independently.
     */
    public static final String INTENT_KEY_USER_AUTH_STATUS = "user_auth_status";

    public static final String INTENT_KEY_REMAINDER_GOODS_VOTE = "remainder_goods_vote";

    public static final String INTENT_KEY_ACTIVITY_TITLE = "activity_title";

    public static final String INTENT_KEY_ACTIVITY_STATUS = "activity_status";

    public static final String INTENT_KEY_ACTIVITY_OPEN_FROM = "activity_open_from";

    public static final String INTENT_KEY_ACTIVITY_OPEN_FOR = "activity_open_for";

    /**
     * 参与活动的用户
     */
    public static final String INTENT_KEY_ATTEND_USER_INFO = "attend_user_info";


    public static final String INTENT_KEY_RANT_QUESTION_INFO = "rant_question_info";

    /**
     * 商品sku结果
     */
    public static final String INTENT_KEY_RANT_SKU_ORDER_INFO = "rant_sku_order_info";

    /**
     * 商品通过sku／传过来的
     */
    public static final String INTENT_KEY_RANT_SKU_INFO = "rant_sku_info";

    /**
     * 商品通过sku 筛选后的商品列表
     */
    public static final String INTENT_KEY_RANT_SKU_LIST = "rant_sku_list";

    public static final String INTENT_KEY_RANT_ACTIVITY = "rant_activity";

    /**
     * 筛选条件
     */
    public static final String INTENT_KEY_RANT_FILTER_INFO = "rant_filter_info";

    /**
     * The end-time and start-time keys are independent entries. The order of their declarations
     * has no effect.
     */
    public static final String INTENT_KEY_RANT_END_TIME = "rant_end_time";

    public static final String INTENT_KEY_RANT_START_TIME = "rant_start_time";

    public static final String INTENT_KEY_RANT_SKU_PACKAGE_INFOS =
            "rant_sku_package_infos";
    /**
     * 商品评价
     */
    public static final String INTENT_KEY_RANT_COMMENT_LIST = "rant_comment_list";

    public static final String INTENT_KEY_RANT_DEPOSIT_DISCOUNT_INFO =
            "rant_deposit_discount_info";

    public static final String INTENT_KEY_RANT_ORDER_TIPS = "rant_order_tips";

    public static final String INTENT_KEY_RANT_BUY_TYPE = "rant_buy_type";

    public static final String INTENT_KEY_RANT_BUY_GROUP_INFO = "rant_buy_group_info";

    /**
     * The value "rant_sku_order_id" is one of several sku order keys, alongside
     * "rant_sku_order_info" and "rant_sku_order_list". Each holds a distinct value.
     */
    public static final String INTENT_KEY_RANT_SKU_ORDER_ID="rant_sku_order_id";

    public static final String INTENT_KEY_RANT_SKU_ORDER_LIST = "rant_sku_order_list";

    public static final String INTENT_KEY_RANT_COUPON_INFO="rant_coupon_info";

    public static final String INTENT_KEY_RANT_SKU_SPECIFICATION_INFO_LIST =
            "rant_sku_specification_info_list";

    public static final String INTENT_KEY_RANT_SKU_SPECIFICATION_GOODS_LIST =
            "rant_sku_specification_goods_list";

    public static final String INTENT_KEY_USER_RANT_EXTEND_INFO =
            "user_rant_extend_info";

    public static final String INTENT_KEY_USER_RED_ENVELOPES_LIST =
            "user_red_envelopes_list";

    public static final String INTENT_KEY_RED_ENVELOPES = "red_envelopes";

    public static final String INTENT_KEY_MSG_USE_TYPE="msg_use_type";

    /**
     * From here to the end of the class, constants are declared in alphabetical order of their
     * names. Adding a new key in its sorted place keeps that order.
     */
    public static final String INTENT_KEY_ACCOUNT_INFO = "account_info";
    public static final String INTENT_KEY_ALBUM_INFO = "album_info";
    public static final String INTENT_KEY_AUTH_INFO = "auth_info";
    public static final String INTENT_KEY_BARCODE_CONTENT = "barcode_content";
    public static final String INTENT_KEY_COMMON_LANGUAGES = "common_languages";
    public static final String INTENT_KEY_CONTRACT_PHONE = "contract_phone";
    public static final String INTENT_KEY_CONTRACT_URL = "contract_url";
    public static final String INTENT_KEY_COUPON_LIST = "coupon_list";
    public static final String INTENT_KEY_COUPON_USE_TYPE = "coupon_use_type";
    public static final String INTENT_KEY_DRESS_BUY_INFO = "dress_buy_info";
    public static final String INTENT_KEY_DRESS_INFO_LIST = "dress_info_list";
    public static final String INTENT_KEY_ENVELOPE_END_TIME = "envelope_end_time";
    public static final String INTENT_KEY_ENVELOPE_ID = "envelope_id";
    public static final String INTENT_KEY_ENVELOPE_START_TIME = "envelope_start_time";
    public static final String INTENT_KEY_EXPRESS_INFO = "express_info";
    public static final String INTENT_KEY_EXPRESS_PRIZE = "express_prize";
    public static final String INTENT_KEY_EXPRESS_STATE = "express_state";
    public static final String INTENT_KEY_FINAL_PRICE = "final_price";
    public static final String INTENT_KEY_GIFT_SHOW_CONTENT = "gift_show_content";
    public static final String INTENT_KEY_GOODS_LIST = "goods_list";
    public static final String INTENT_KEY_GPS_MSG_INFO = "gps_msg_info";
    /**
     * The value "group_info" has no "query_" prefix, which makes it a different key from
     * "query_group_info".
     */
    public static final String INTENT_KEY_GROUP_INFO = "group_info";
    public static final String INTENT_KEY_GUIDE_TYPE = "guide_type";
    public static final String INTENT_KEY_IS_SIGNED_TODAY = "is_signed_today";
    public static final String INTENT_KEY_LOGISTIC_HTTP_HEADER = "logistic_http_header";
    public static final String INTENT_KEY_LOGISTIC_INFO = "logistic_info";
    public static final String INTENT_KEY_LOGISTIC_MODE = "logistic_mode";
    public static final String INTENT_KEY_LOGISTIC_URL = "logistic_url";
    public static final String INTENT_KEY_LOTTERY_RECORD = "lottery_record";
    /**
     * The lottery result, record, info and count each use their own key. A value stored under one
     * of them is not visible through the others.
     */
    public static final String INTENT_KEY_LOTTERY_RESULT = "lottery_result";
    public static final String INTENT_KEY_MSG_TITLE = "msg_title";
    public static final String INTENT_KEY_NEED_UPDATE = "need_update";
    public static final String INTENT_KEY_NOTIFY_CONTENT = "notify_content";
    public static final String INTENT_KEY_NOTIFY_MSG_INFO = "notify_msg_info";
    public static final String INTENT_KEY_NOTIFY_TITLE = "notify_title";
    public static final String INTENT_KEY_NOTIFY_TYPE = "notify_type";
    public static final String INTENT_KEY_NOTIFY_URL = "notify_url";
    public static final String INTENT_KEY_OBJECT_PRICE = "object_price";
    public static final String INTENT_KEY_ORDER_FILTER_INFO = "order_filter_info";
    public static final String INTENT_KEY_PAY_INFO = "pay_info";
    public static final String INTENT_KEY_PHONE_CONTACTS = "phone_contacts";
    public static final String INTENT_KEY_PHONE_LIST = "phone_list";
    /**
     * The value "prepay_info" has no inner underscore. It is therefore a different entry from
     * "pre_pay_info", defined near the top of the class.
     */
    public static final String INTENT_KEY_PREPAY_INFO = "prepay_info";
    public static final String INTENT_KEY_RECENT_TRADE_INFO = "recent_trade_info";
    public static final String INTENT_KEY_RED_PACKET_INFO = "red_packet_info";
    public static final String INTENT_KEY_REQUEST_GOODS_TYPE = "request_goods_type";
    public static final String INTENT_KEY_SCROLL_SHOW_INFO = "scroll_show_info";
    public static final String INTENT_KEY_SEARCH_GOODS = "search_goods";
    public static final String INTENT_KEY_SEARCH_KEYWORD = "search_keyword";
    public static final String INTENT_KEY_SEARCH_KEYWORD_LIST = "search_keyword_list";
    public static final String INTENT_KEY_SELECT_GROUP_MEMBER = "select_group_member";
    public static final String INTENT_KEY_SESSION_ID = "session_id";
    public static final String INTENT_KEY_SHARE_KEY_INFO = "share_key_info";
    /**
     * The name ends in "NOTIE" while its value ends in "notice". Callers must use the name exactly
     * as it is spelled.
     */
    public static final String INTENT_KEY_SHARE_KEY_NOTIE = "share_key_notice";
    public static final String INTENT_KEY_THIRD_LOGIN_CONFIG = "third_login_config";
    public static final String INTENT_KEY_TOPIC_INFO_LIST = "topic_info_list";
    public static final String INTENT_KEY_USER_EXCHANGE_TRADE_NO = "user_exchange_trade_no";
    public static final String INTENT_KEY_WEB_TITLE = "web_title";
    public static final String INTENT_KEY_WISH_GOODS = "wish_goods";
    public static final String INTENT_KEY_WISH_GOODS_LIST = "wish_goods_list";
    public static final String INTENT_KEY_WISH_ORDER_DETAIL = "wish_order_detail";
    public static final String INTENT_KEY_WISH_ORDER_LIST = "wish_order_list";
    /**
     * The value "wish_share_key_for_share" extends "wish_share_key" but is a different key. The
     * next two names spell the middle word "SHRE" while their values say "share".
     */
    public static final String INTENT_KEY_WISH_SHARE_KEY_FOR_SHARE = "wish_share_key_for_share";
    public static final String INTENT_KEY_WISH_SHRE_KEY = "wish_share_key";
    public static final String INTENT_KEY_WISH_SHRE_URL = "wish_share_url";
}
