/*
 * Gathers the app's shared constants in one class that has no methods. It holds action codes,
 * payload bit flags, byte-sized UI state codes, media type and request codes, service endpoint
 * addresses, field-name strings, size and time limits, and screen size codes. Other classes read
 * these static fields directly, so the values act as the contract between screens, network calls
 * and the server. Most fields are final; the few non-final statics are shared mutable state that
 * any class may reassign, and every reader then sees the new value.
 */
package com.prirelio.goberiim._property;

import android.graphics.Bitmap;

/**Defines the constants used in the applications*/

public class Const
{
	/**
	 * ACTION_VIEW and ACTION_DOWNLAOD are 0 and 1, so a single int can carry either choice and be
	 * told apart with an equality check.
	 */
	public static final int ACTION_VIEW = 0;
	public static final int ACTION_DOWNLAOD = 1;

	/**
	 * Each payload flag is a single distinct bit (0x01, 0x02, 0x04, 0x08 and 0x200), so flags can
	 * be combined with | and tested with &. For example, TEXT | VOICE gives 0x03, and 0x03 &
	 * VIDEO_PAYLOAD_BITMAP is 0, so video is absent.
	 */
	public static final int TEXT_PAYLOAD_BITMAP       =   0x02 ;
    public static final int VOICE_PAYLOAD_BITMAP      =   0x01 ;
    public static final int VIDEO_PAYLOAD_BITMAP      =   0x0008 ;
    public static final int PICS_PAYLOAD_BITMAP       =   0x0004 ;
    public static final int RTML_PAYLOAD_BITMAP       =   0x0200 ;

    /**
     * The text format codes reuse the numbers 2 and 1 that the text and voice payload bits also
     * use, but they are a separate code set, so the two should not share one field.
     */
    public static final byte TEXT_RTF                 =  0x02 ;
    public static final byte TEXT_TXT                 =  0x01 ;



    /**
     * UI states are byte codes, and each value is distinct. The values 0x01 to 0x21 run without a
     * gap, 0x22 is not assigned, and 0x23 to 0x2F are all used. The largest, 0x2F (47), stays
     * below the byte limit of 127, so no declaration needs a cast.
     */
    public static final byte UI_STATE_INIT                =  0x01 ;
    public static final byte UI_STATE_IDLE                =  0x02 ;
    public static final byte UI_STATE_ALERT               =  0x03 ;
    public static final byte UI_STATE_LOADING_CONTACT     =  0x04 ;

    public static final byte UI_STATE_RECORDING           =  0x05 ;
    public static final byte UI_STATE_RECORDING_FAILED    =  0x06 ;
    public static final byte UI_STATE_RECORDING_OVERFLOWED=  0x07 ;
    public static final byte UI_STATE_SENDING             =  0x08 ;
    public static final byte UI_STATE_SENDING_DONE        =  0x09 ;
    public static final byte UI_STATE_SENDING_FAILED      =  0x0A ;
    public static final byte UI_STATE_NETWORK_BUSY        =  0x0B ;

    public static final byte UI_STATE_PLAYING             =  0x0C ;
    public static final byte UI_STATE_PLAYING_FAILED      =  0x0D ;

    public static final byte UI_STATE_VOICE_RETREIV           =  0x0E ;
    public static final byte UI_STATE_VOICE_RETREIV_FAILED    =  0x0F ;


    public static final byte UI_STATE_GET_MESSAGE         =  0x10 ;
    public static final byte UI_STATE_GET_MESSAGE_FAILED  =  0x11 ;
    public static final byte UI_STATE_DEL_MESSAGE         =  0x12 ;
    public static final byte UI_STATE_DEL_ALL_MESSAGE     =  0x13 ;
    public static final byte UI_STATE_DEL_MESSAGE_FAILED  =  0x14 ;
    public static final byte UI_STATE_CONFIRM_OP          =  0x15 ;

    public static final byte UI_STATE_MORE               =  0x16 ;
    public static final byte UI_STATE_MORE_FAILED        =  0x17 ;
    public static final byte UI_STATE_DEL_CONTACT        =  0x18 ;
    public static final byte UI_STATE_DELETED_CONTACT    =  0x19 ;
    public static final byte UI_STATE_GET_PROFILE        =  0x1A ;
    public static final byte UI_STATE_STOP_RECORDING     =  0x1B ;
    public static final byte UI_STATE_STOP_PLAYING       =  0x1C ;
    
    public static final byte UI_STATE_LOG_UPLOADING      =  0x1D ;
    public static final byte UI_STATE_LOGGING_OFF        =  0x1E ;
    public static final byte UI_STATE_EXITING            =  0x1F ;
    
    public static final byte UI_STATE_REGISTERING        =  0x20 ;
    public static final byte UI_STATE_SEARCHING          =  0x21 ;
    
    public static final byte UI_STATE_PICTURE_PREVIEW    = 0x23;
    
    public static final byte UI_STATE_CHECKING           = 0x24;
    public static final byte UI_STATE_PLAYING_PAUSED     = 0x25;
    
    public static final byte UI_STATE_BLOCK_USER         = 0x26;
    /**
     * 0x2E and 0x2F come after 0x26 in the source but follow 0x2D in value. A new state must take
     * a value no other state uses, such as 0x22 or 0x30 and up, or a switch or comparison will not
     * tell it apart from an existing one.
     */
    public static final byte UI_STATE_PHONE_VERIFIED     = 0x2E;
    
    public static final byte UI_STATE_SMS_CONFORMATION   = 0x2F;
    
    public static final byte UI_STATE_VIDEO_RECORDING    = 0x27;
    public static final byte UI_STATE_VIDEO_PLAYING      = 0x28;
    
    public static final byte UI_STATE_REPORT_SENDER      = 0x29;
    public static final byte UI_STATE_REPORT_MESSAGE     = 0x2A;
    public static final byte UI_STATE_PLAY_BUZZ          = 0x2B;
    
    public static final byte UI_STATE_QUICK_TALK         = 0x2C;
    public static final byte UI_STATE_CAMERA_OPEN         = 0x2D;
    
    /**
     * The image dimensions are Strings, so numeric use needs parsing; for example,
     * Integer.parseInt(IMAGE_WIDTH) gives 500. A width of 500 and a height of 250 give a 2:1
     * ratio, while IMAGE_FINAL_WIDTH is 720.
     */
    public static final String IMAGE_HEIGHT = "250";
    public static final String IMAGE_WIDTH = "500";
    public static final String IMAGE_FINAL_WIDTH = "720";
    /**
     * The buzz limit of 30 is a tenth of the 300 used by the other four limits. Each of the 300
     * values is its own field, so one can change without touching the others.
     */
    public static final int MAX_AUDIO_RECORD_TIME = 300;
    public static final int MAX_AUDIO_RECORD_TIME_BUZZ=30;
    public static final int MAX_AUDIO_RECORD_TIME_POST=300;
    public static final int MAX_AUDIO_RECORD_TIME_REST=300;
    public static final int MAX_AUDIO_RECORD_TIME_COMPOSE=300;
    /**
     * The profile media types reuse the numbers of MEDIA_TYPE_IMAGE (1) and MEDIA_TYPE_VIDEO (2)
     * below, so a value from either set compares equal to its counterpart in the other.
     */
    public static final int MEDIA_TYPE_VIDEO_PROFILE = 2;
    public static final int MEDIA_TYPE_IMAGE_PROFILE = 1;
    public static final int RESPONSE_EDIT_STATUS = 8;
    /**
     * CONTEST_INDEX through EXTRA_MOVE_ON_VIDEO are lookup keys that match only by exact text.
     * Both the writer and the reader should use the constant rather than a literal, since a key
     * that differs by one letter finds nothing.
     */
    public static final String CONTEST_INDEX = "contest_index";
    public static final String EXTRA_MEDIA_CONTEST_ID = "extra_media_contest_id";
	public static final String QUIZ_DATA = "quiz_data";
	public static final String EXTRA_MEDIA_TYPE = "media_type";
	public static final String EXTRA_MEDIA_TYPE_AUDIO = "media_type_audio";
	public static final String EXTRA_MEDIA_TYPE_SERACH = "serach";
	public static final String EXTRA_MEDIA_TYPE_IMAGE = "media_type_image";
	public static final String EXTRA_MEDIA_TYPE_VIDEO = "media_type_video";
	public static final String EXTRA_MEDIA_TYPE_INDEX = "media";
	public static final String EXTRA_TYPE_SERACH_TEXT = "serach_text";
	public static final String EXTRA_MOVE_ON_AUDIO = "audio";
	public static final String EXTRA_MOVE_ON_IMAGE = "image";
	public static final String EXTRA_MOVE_ON_VIDEO = "video";
	/**
	 * Every endpoint below except GCM_SEND_URL starts with this prefix. Each one repeats the full
	 * address instead of being built from BASE_URL, so changing the host means editing each of
	 * them.
	 */
	public static final String BASE_URL = "https://backend.example/services/";

	public static final String MOBILE_VERIFICATION_URL="https://backend.example/services/sendVerification";
	public static final String VERIFY_CODE_URL="https://backend.example/services/verifyCode";
	public static final String FAQ = "https://backend.example/services/faq";
	public static final String PRIVACYPOLICY = "https://backend.example/services/privacy";
	public static final String TERMSANDCONDITIONS = "https://backend.example/services/terms";
	public static final String GET_CATEGORY_URL = "https://backend.example/services/categoryList";
	public static final String CHANNEL_LIST_URL = "https://backend.example/services/channelList";
	public static final String CREATE_CHANNEL_URL = "https://backend.example/services/createChannel";
	public static final String CREATE_POST_URL = "https://backend.example/services/createPost";
	public static final String DELETE_CHANNEL_URL = "https://backend.example/services/deleteChannel";
	public static final String EDIT_CHANNEL_URL = "https://backend.example/services/editChannel";
	public static final String EDIT_POST_URL = "https://backend.example/services/editPost";
	public static final String DELETE_POST_URL = "https://backend.example/services/postDelete";
	/**
	 * This request code is not final, so any class can reassign it at runtime. Its value of 1512
	 * fits in the lower 16 bits that Android allows for request codes started from fragments.
	 */
	public static int CONTACT_LIST_REQUEST_CODE = 1512;
	/**
	 * Several key constants share the same text: KEY_MOBILE_NO and KEY_MOBILE are both mobile,
	 * KEY_USER_ID and EXTRA_USERID are both userId, and KEY_IMAGE, KEY_PROFILE_PIC and
	 * PRODUCT_IMAGES are all profilePic. Changing one of them leaves its twins unchanged.
	 */
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_MOBILE_NO = "mobile";
	public static final String KEY_STATUS = "status";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_CATEGORY_ID = "categoryId";
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_LIMIT = "limit";
	public static final String KEY_CHANNEL_ID = "channelId";
	public static final String KEY_SHOW_CHANNEL = "showChannel";
	public static final String KEY_ALLOW_CHAT = "allowChat";
	public static final String KEY_CHANNEL_NAME = "channelName";
	/**
	 * Key values are matched character for character, so changing the spelling of a value such as
	 * this one or KEY_POST_DES changes the key itself.
	 */
	public static final String KEY_DISLPAY_NAME = "dislplayName";
	public static final String KEY_SHORT_DES = "shortDescription";
	public static final String KEY_POST_DES = "decription";
	public static final String KEY_CHANNEL_IMG = "channelPic";
	public static final String KEY_POST_NAME = "postName";
	public static final String KEY_POST_IMG = "postPic";
	public static final String KEY_VIDEO_IMAGE = "videoFile";
	public static final String KEY_ALLOW_COMMENT = "allowComment";
	public static final String KEY_POST_ID = "postId";
	public static final String KEY_IMAGE = "profilePic";
	public static final String KEY_FULL_NAME = "name";
	public static final String KEY_ADDRESS_DETAILS = "address";
	public static final String KEY_CONTACT_DETAILS = "contactDetails";
	public static final String KEY_COUNTRY_CODE = "code";
	/**
	 * These menu codes are Strings, so any comparison with a string built at runtime must use
	 * equals, not ==.
	 */
	public static final String TAKE_PHOTO = "5";
	public static final String CHOOSE_FROM_GALLERY = "6";
	public static final String CANCEL = "4";
	/**
	 * RECORD_VIDEO_REQUEST and ATTACH_VIDEO_REQUEST are both 29. A result carrying 29 therefore
	 * matches either name, and one switch cannot list both as case labels.
	 */
	public static final int RECORD_VIDEO_REQUEST = 29;
	public static final int ATTACH_VIDEO_REQUEST = 29;
	
	/**
	 * The image request codes 2 and 1 differ from the camera codes 100 and 200 below, so a single
	 * result handler can tell all four apart.
	 */
	public static final int CLICK_IMAGE_REQUEST = 2;
    public static final int PICK_IMAGE_REQUEST = 1;
    private static final int RESULT_CODE_COMPRESS_VIDEO = 3;
	public static final String KEY_OLD_MOBILE_NO = "oldMobile";
	public static final String KEY_NEW_MOBILE_NO = "newMobile";
	  
	/**
	 * The file size limits are not final and can be changed at runtime. VIDEOFILESIZE (20) is
	 * twice FILESIZE and AUDIOFILESIZE (10).
	 */
	public static int FILESIZE = 10;
	public static int VIDEOFILESIZE = 20;
	public static int AUDIOFILESIZE = 10;
	public static final int NUMBER_OF_RECORDS = 10;
	public static final int NUMBER_OF_RECORDS_FIFTEEN = 20;
	public static final String COMMENT_LIST_URL = "https://backend.example/services/commentList";
	public static final String POST_DETAILS_URL = "https://backend.example/services/postDetails";
	public static final String LIKE_CHANNEL_URL = "https://backend.example/services/likeChannel";
	public static final String JOIN_CHANNEL_URL = "https://backend.example/services/joinChannel";
	public static final String CREATE_AOMMENT_URL = "https://backend.example/services/createComment";
	public static final String CHANGE_MOBILE_VERIFICATION_URL = "https://backend.example/services/changeMobile";
	
	public static final String CHANNEL_DETAILS_URL = "https://backend.example/services/channelDetails";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_OTP = "otp";
	public static final String CREATE_PROFILE_URL = "https://backend.example/services/updateProfile";
	public static final String STATUS_NOTIFICATION_UPDATE = "https://backend.example/services/notificationUpdate";
	public static final String ASSIGNMENT = "assignment";
	public static final String KEY_PROFILE_PIC = "profilePic";
	/**
	 * This endpoint uses a different host from every other address here, so changing the host used
	 * by the service endpoints does not move it.
	 */
	public static final String GCM_SEND_URL = "https://devserver.example/YMP01/api/user/gcm";
	public static final String KEY_GCM = "gcm";
	public static final String KEY_NOTIFICATION = "notification";
	public static final String UPDATE_PROFILE_IMAGE_URL = "https://backend.example/services/updateStatus";
	public static final String KEY_MOBILE_NO1 = "mobileNo";
	public static final String KEY_GROUP_IMAGE = "groupPic";
	public static final String CHANGE_GROUP_ICON_URL = "https://backend.example/services/changeGrpouimage";
	


	  // Directory name to store captured Bitmap images
	public static final String IMAGE_DIRECTORY_NAME = "Pfunzo";
	/**
	 * JPEG is lossy and has no alpha channel. Bitmaps compressed in this format lose any
	 * transparency, and their size depends on the quality passed to Bitmap.compress.
	 */
	public static final Bitmap.CompressFormat COMPRESS_TYPE = Bitmap.CompressFormat.JPEG;


	public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
	public static final int CAMERA_CAPTURE_VIDEO_REQUEST_CODE = 200;
	/**
	 * Media type codes 1 to 4 are distinct, so one int identifies image, video, PDF or audio.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int MEDIA_TYPE_PDF = 3;
	public static final int MEDIA_TYPE_AUDIO = 4;
	public static final int RQS_OPEN_AUDIO_MP3 = 1989;
	public static final String contentPost = "AfroChat/post";
	public static final int REGISTER_TEACHER=3;
	public static final int REGISTER_STUDENT=4;
	  /**
	   * AUDIO_MAX_SIZE (6) and VIDEO_MAX_SIZE (5) are separate from AUDIOFILESIZE (10) and
	   * VIDEOFILESIZE (20) above. Each check reads whichever field it names, so the two pairs can
	   * give different limits.
	   */
	  public static final int AUDIO_MAX_SIZE = 6;
	  public static final int VIDEO_MAX_SIZE = 5;
	public static final String EXTRA_USERID = "userId";
	public static final String PRODUCT_IMAGES = "profilePic";
	public static final String SMS_ORIGIN = "075188";
	public static final String  EXTRA_MY_POST="my_post";
	
	public static final String SEND_AUDIO_URL = "https://backend.example/services/uploadAudio";
	public static final String SEND_PDF_URL = "https://backend.example/services/uploadPdf";
	public static final String SEND_VIDEO_URL = "https://backend.example/services/uploadVideo";
	public static final String SEND_IMAGE_URL = "https://backend.example/services/uploadImage";
	public static final String SEND_APK_URL = "https://backend.example/services/uploadApk";
	/**
	 * KEY_VIDEO_FILE holds the same videoFile text as KEY_VIDEO_IMAGE above.
	 */
	public static final String KEY_PDF_FILE = "pdfFile";
	public static final String KEY_IMAGE_FILE = "picFile";
	public static final String KEY_VIDEO_FILE = "videoFile";
	public static final String KEY_AUDIO_FILE = "audioFile";
	public static final String KEY_APK_FILE = "apkFile";
	
	/**
	 * This timeout is an int of 60000, while TIME_OUT_VALUE below is a boxed Long of 5000. Using
	 * both in one expression unboxes the Long.
	 */
	public static final int TIME_OUT_CONNECTION = 60000;
	/**
	 * Request type codes are not unique: 1, 2 and 3 each belong to two names. The pairs are
	 * GET_STRING and POST_STRING, GET_JSONARRAY and POST_JSONARRAY, and GET_JSONOBJECT and
	 * POST_JSONOBJECT_MULTIPART, while 8 is not used. A dispatcher switching on one int treats
	 * each pair as the same request, so a new type should take an unused value such as 8 or 18.
	 */
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_REQUEST_TYPE_JSON_POST = 5;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_POST = 4;
	public static final int TYPE_OFF_REQUEST_GET_JSONOBJECT = 3;
	public static final int TYPE_OFF_REQUEST_GET_JSONARRAY = 2;
	public static final int TYPE_OFF_REQUEST_GET_STRING = 1;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART = 3;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_AUDIO = 9;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_IMAGE = 10;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_VIDEO = 11;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_PDF1 = 12;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_PDF = 6;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART1 = 14;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_APK = 13;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_MULTIPLE_URL = 7;
	public static final int TYPE_OFF_REQUEST_POST_JSONARRAY = 2;
	public static final int TYPE_OFF_REQUEST_POST_STRING = 1;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_CREATE_POST = 15;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_CHANGE_GROUP_ICON = 16;
	public static final int TYPE_OFF_REQUEST_POST_JSONOBJECT_MULTIPART_VIDEO_PROFILE = 17;
	
	
	/**
	 * This field is a boxed Long and not final. 5000l is a long literal that is autoboxed when
	 * assigned. If any code sets the field to null, unboxing it throws a NullPointerException.
	 */
	public static Long TIME_OUT_VALUE = 5000l;

	  // Screen size categories
	  public static final int SCREENLAYOUT_SIZE_NORMAL_HTC = 0x00000006;

	  /**
	   * These screen size codes belong to this class and differ from Android's
	   * Configuration.SCREENLAYOUT_SIZE_* values, where small is 1 and large is 3. A size read
	   * from Configuration must therefore be mapped before it is compared with these. Their
	   * numeric order, from LARGE at 1 to NORMAL_HTC at 6, does not follow screen size.
	   */
	  public static final int SCREENLAYOUT_SIZE_X_LARGE = 0x00000005;

	  public static final int SCREENLAYOUT_SIZE_LARGE = 0x00000001;

	  public static final int SCREENLAYOUT_SIZE_UNKNOWN = 0x00000004;

	  public static final int SCREENLAYOUT_SIZE_NORMAL = 0x00000002;

	  public static final int SCREENLAYOUT_SIZE_SMALL = 0x00000003;

	}
