/*
 * Shows one post with its comments in a RecyclerView whose first row is the post header, and lets
 * the user add a comment and like the post over HTTP. Requests go out through GetApiEngine or
 * PostApiEngine, and the replies come back to this activity's callbacks, which branch on the
 * RequestType string passed with each request. The post and every loaded comment live at index 0
 * of mPostDetailsList. The adapter reads that list directly for its row count, view types and
 * bindings, so each change must be followed by a notify call. Paging is driven by START_INDEX,
 * which advances by 10 after each non-empty page, and by the shared isLoading flag, which blocks
 * scroll-triggered loads while a request runs or once the server reports no remaining comments.
 * Further pages, whether from scrolling (postDetails) or the header's load-more link
 * (commentList), go in front of the shown comments, while a newly posted comment goes at the end.
 */
package com.prirelio.goberiim._thread;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.prirelio.goberiim.R;
import com.prirelio.goberiim._httpengine.GetApiEngine;
import com.prirelio.goberiim._httpengine.PostApiEngine;
import com.prirelio.goberiim._init.RequestResponse;
import com.prirelio.goberiim._init.RequestResponseGet;
import com.prirelio.goberiim._property.AlertDialogView;
import com.prirelio.goberiim._property.Const;
import com.prirelio.goberiim._property.CustomVolleyRequestQueue;
import com.prirelio.goberiim._property.RequestType;
import com.prirelio.goberiim._property.Utills;
import com.prirelio.goberiim._thread.model.CommentList;
import com.prirelio.goberiim._thread.model.Header;
import com.prirelio.goberiim._thread.model.OnLoadMoreListener;
import com.prirelio.goberiim._thread.model.PostDetail;
import com.prirelio.goberiim._user.LoginInformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The deprecation warnings suppressed here include getResources().getDrawable(int), which is used
 * when binding the like icon.
 */
@SuppressWarnings("deprecation")
public class ChannelDetailsActivity extends AppCompatActivity implements RequestResponseGet, RequestResponse {
    /**
     * Its spinner is stopped by both GET reply branches and by both error callbacks.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced by the POST_ID extra in onCreate and sent as postId with every request.
     */
    private String mPostId = "";
    /**
     * Read once in onCreate for the GET URLs; the POST calls and the ownership checks read the
     * login singleton again each time.
     */
    private String mMobileNo;
    private ImageLoader mImageLoader;
    private LinearLayout commentLayout;
    private EditText mCommentEt;
    private TextView nocontent;
    /**
     * Empty before the first details reply, then holds the post at index 0, which carries every
     * loaded comment; onLoadMore may append a null as a loading marker, which the next details
     * reply or a failed GET removes.
     */
    private ArrayList<PostDetail> mPostDetailsList;
    /**
     * Offset of the next page: starts at 0, grows by 10 after each non-empty page and is reset by
     * a pull to refresh; for example, after two full pages the next URL carries offset=20.
     */
    private int START_INDEX = 0;
    /**
     * Sent as the limit parameter; every assignment in this class sets it to 10.
     */
    private int END_INDEX;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    private PostDetailsAdapter adapter;
    private Toolbar mToolbar;
    /**
     * Shared by the activity and its adapter: while true, the scroll listener requests no page and
     * the header hides its load-more link. onLoadMore and refresh set it, setLoaded clears it, and
     * a remainingcount of 0 or less sets it again.
     */
    private boolean isLoading;

    /**
     * Wires the views, sends the first details request through initApi and sets up pull to
     * refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_details);
        mToolbar = (Toolbar) findViewById(R.id.channel_details_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (getIntent() != null) {
            mPostId = getIntent().getStringExtra("POST_ID");
        }
        mMobileNo = LoginInformation.getInstance().CONTACTNUMBER;
        nocontent = (TextView) findViewById(R.id.channel_details_nocontent);
        mCommentEt = (EditText) findViewById(R.id.channel_detail_comment_et);
        mRecyclerView = (RecyclerView) findViewById(R.id.channel_details_recycleview);
        nocontent = (TextView) findViewById(R.id.channel_details_nocontent);
        mPostDetailsList = new ArrayList<>();
        findViewById(R.id.channel_details_add_comment_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment is sent only after it passes validateCommentView, and its reply
                // arrives in onResponse as CREATE_COMMENT_REQUEST.
                if (validateCommentView()) {
                    addCommentAPI();
                }
            }
        });
        // First page: offset 0, limit 10.
        START_INDEX = 0;
        END_INDEX = 10;
        initApi();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.channel_details_swifeRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list and marks a load as running before asking for page 0 again, so
                // the scroll listener cannot fire onLoadMore meanwhile; since the list is empty,
                // the details reply then adds the post afresh.
                if (mPostDetailsList != null) {
                    mPostDetailsList.clear();
                    adapter.notifyDataSetChanged();
                    isLoading = true;
                    START_INDEX = 0;
                    END_INDEX = 10;
                    new GetApiEngine(ChannelDetailsActivity.this,
                            "http://backend.example/services/postDetails?postId=" + mPostId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNo, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelDetailsActivity.this, RequestType.POST_DETAILS_REQUEST);
                }
            }
        });
    }

    /**
     * Order matters here: the layout manager must be set before the adapter is built, because the
     * adapter's constructor casts it and attaches its scroll listener with it.
     */
    private void initApi() {
        nocontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the details request at the current offset only when the tag equals
                // Integer 1; the details reply tags this view 0 when it shows the empty message.
                if (v.getTag().equals(1)) {
                    nocontent.setVisibility(View.GONE);
                    nocontent.setTag(0);
                    new GetApiEngine(ChannelDetailsActivity.this,
                            "http://backend.example/services/postDetails?postId=" + mPostId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNo, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelDetailsActivity.this, RequestType.POST_DETAILS_REQUEST);
                }
            }
        });
        //layoutmanager of recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PostDetailsAdapter(getHeader());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null at the end of the list becomes the loading row, because getItemCount
                // grows by one and getItemViewType maps that last position, beyond the comment
                // count, to VIEW_TYPE_LOADING. For example, with 10 comments the list [post, null]
                // gives 12 rows and position 11 shows the spinner.
                mPostDetailsList.add(null);
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                new GetApiEngine(ChannelDetailsActivity.this,
                        "http://backend.example/services/postDetails?postId=" + mPostId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNo, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelDetailsActivity.this, RequestType.POST_DETAILS_REQUEST);
            }
        });
        // Clears anything left from an earlier load before the first request, so the details reply
        // takes the add path instead of merging into an old post.
        if (mPostDetailsList != null && mPostDetailsList.size() > 0) {
            mPostDetailsList.clear();
        }
        new GetApiEngine(ChannelDetailsActivity.this,
                "http://backend.example/services/postDetails?postId=" + mPostId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNo, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelDetailsActivity.this, RequestType.POST_DETAILS_REQUEST);
    }

    /**
     * Fetches one page of comments only, at the current offset, for the header's load-more link;
     * its reply is merged under POST_COMMENT_LIST_REQUEST and touches no loading marker.
     */
    private void getCommentList() {
        String url = "http://backend.example/services/commentList?postId=" + mPostId + "&offset=" + START_INDEX + "&limit=" + END_INDEX + "&mobileNo=" + mMobileNo;
        new GetApiEngine(ChannelDetailsActivity.this,
                url, "", Const.TYPE_OFF_REQUEST_GET_JSONOBJECT, ChannelDetailsActivity.this, RequestType.POST_COMMENT_LIST_REQUEST);
    }

    /**
     * Hides the keyboard for whichever view has focus; when no view has focus it does nothing.
     */
    private void hidSoftKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts the trimmed comment together with the user's number and the post id; setLisner routes
     * the reply to onResponse, which appends the new comment on SUCCESS.
     */
    private void addCommentAPI() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("postId", mPostId);
        params.put("comment", mCommentEt.getText().toString().trim());
        PostApiEngine apiEngine = new PostApiEngine(
                ChannelDetailsActivity.this,
                "http://backend.example/services/createComment",
                null,
                "",
                Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "",
                ChannelDetailsActivity.this, null, "Creating Comment...", RequestType.CREATE_COMMENT_REQUEST);
        apiEngine.setLisner(ChannelDetailsActivity.this);
    }

    /**
     * Uses the same request whether or not the post is already liked; on SUCCESS, onResponse flips
     * the local like flag and count.
     */
    private void likePost() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNo", LoginInformation.getInstance().CONTACTNUMBER);
        params.put("postId", mPostId);
        PostApiEngine apiEngine = new PostApiEngine(
                ChannelDetailsActivity.this,
                "http://backend.example/services/likeChannel",
                null,
                "",
                Const.TYPE_OFF_REQUEST_POST_JSONOBJECT_POST, params, "",
                ChannelDetailsActivity.this, null, "Like...", RequestType.LIKE_POST_REQUEST);
        apiEngine.setLisner(ChannelDetailsActivity.this);
    }

    /**
     * Returns false and puts an error on the field when Utills.isFirstName rejects the trimmed
     * text, which keeps the click handler from posting.
     */
    private boolean validateCommentView() {
        boolean ret = true;
        if (!Utills.isFirstName(mCommentEt.getText().toString().trim())) {
            mCommentEt.setError("Please fill comment first.");
            mCommentEt.setFocusable(true);
            ret = false;
        }
        return ret;
    }

    /**
     * The toolbar's up arrow closes the screen, and the event still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter stores this header, but header rows are bound from mPostDetailsList.get(0), not
     * from its text.
     */
    public Header getHeader() {
        Header header = new Header();
        header.setHeader("I'm header");
        return header;
    }

    /**
     * Position 0 is the post header and positions 1 to n are the n comments of
     * mPostDetailsList.get(0). One more position, present only while a null marker trails the
     * list, is the loading row.
     */
    public class PostDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_LOADING = 2;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        Header header;
        private OnLoadMoreListener mOnLoadMoreListener;
        private int totalItemCount;
        private int lastVisibleItem;
        /**
         * A page loads when the last visible position comes within this many rows of the end.
         */
        private int visibleThreshold = 5;

        public PostDetailsAdapter(Header header) {
            this.header = header;
            // Relies on initApi having set the layout manager first; the scroll listener reuses
            // this cast reference.
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires at most once per load, because isLoading is set right after and only
                    // setLoaded clears it. For example, with 15 rows and last visible position 10,
                    // the check 15 <= 10 + 5 passes and a load starts.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }

        /**
         * Any view type other than the three constants throws, so a new row kind needs a branch
         * here and in getItemViewType.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_details_header_list_layout, parent, false);
                holder = new VHHeader(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_details_comment_list_layout, parent, false);
                holder = new VHComment(v);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
                holder = new LoadingViewHolder(view);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return holder;
        }

        /**
         * Takes a comment index, not an adapter position, so callers must subtract the header row
         * first.
         */
        private CommentList getItem(int position) {
            return mPostDetailsList.get(0).getmCommentLists().get(position);
        }

        /**
         * Clears the shared flag, which re-enables scroll loading and shows the header's load-more
         * link on its next bind.
         */
        public void setLoaded() {
            isLoading = false;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            mImageLoader = CustomVolleyRequestQueue.getInstance(ChannelDetailsActivity.this.getApplicationContext()).getImageLoader();
            if (holder instanceof VHHeader) {
                // Any exception while binding the header, for example from a null like flag, is
                // only logged and leaves the header views after it unbound.
                try {
                    VHHeader VHheader = (VHHeader) holder;
                    VHheader.mTitleTv.setText(mPostDetailsList.get(0).getName());
                    VHheader.mDescriptionTv.setText(mPostDetailsList.get(0).getShortDescription());
                    VHheader.mTimeTv.setText(mPostDetailsList.get(0).getPostDate());
                    VHheader.mLikeCountTv.setText(mPostDetailsList.get(0).getLikeCount());
                    if (mPostDetailsList.get(0).getIsLike().equalsIgnoreCase("yes")) {
                        VHheader.mLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(ChannelDetailsActivity.this.getResources().getDrawable(R.drawable.like_active), null, null, null);
                    } else {
                        VHheader.mLikeCountTv.setCompoundDrawablesWithIntrinsicBounds(ChannelDetailsActivity.this.getResources().getDrawable(R.drawable.like_inactive), null, null, null);
                    }
                    String url = mPostDetailsList.get(0).getImage();
                    Picasso.with(ChannelDetailsActivity.this).load(url).resize(250, 250).into(VHheader.mBannerImage);
                    // The load-more link is hidden while a load runs and after the server has
                    // reported no remaining comments, since both cases keep isLoading true.
                    if (isLoading) {
                        VHheader.mLoadMore.setVisibility(View.GONE);
                    } else {
                        VHheader.mLoadMore.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof VHComment) {
                // Adapter position minus one gives the comment index because row 0 is the header;
                // for example, position 1 shows comment 0.
                getItem(position - 1);
                VHComment VHitem = (VHComment) holder;
                mImageLoader = CustomVolleyRequestQueue.getInstance(ChannelDetailsActivity.this.getApplicationContext()).getImageLoader();
                String url = mPostDetailsList.get(0).getmCommentLists().get(position - 1).getImage();
                Picasso.with(ChannelDetailsActivity.this).load(url).resize(150, 150).into(VHitem.mProfileImage);
                VHitem.mUserNameTv.setText(mPostDetailsList.get(0).getmCommentLists().get(position - 1).getName());
                VHitem.mCommentTv.setText(mPostDetailsList.get(0).getmCommentLists().get(position - 1).getComment());
                VHitem.mTimeTv.setText(mPostDetailsList.get(0).getmCommentLists().get(position - 1).getCreated());
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * For example, with 3 comments, position 0 is the header, positions 1 to 3 are comments
         * and position 4, present only with the null marker, is the loading row.
         */
        @Override
        public int getItemViewType(int position) {
            return isPositionHeader(position) ? TYPE_HEADER : position > mPostDetailsList.get(0).getmCommentLists().size() ? VIEW_TYPE_LOADING : TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * For example, the post with 3 comments gives 3 + 1 = 4 rows, and 5 once a null marker is
         * added. An empty list gives 0, so nothing, not even the header, shows before the first
         * details reply.
         */
        @Override
        public int getItemCount() {
            // The header, the comments and, while a next page loads, its loading row (the null
            // after the post's details).
            return mPostDetailsList.size() > 0 ? mPostDetailsList.get(0).getmCommentLists().size() + mPostDetailsList.size() : 0;
        }

        /**
         * Holds the post header views and wires its two actions, the load-more link and the like
         * counter.
         */
        class VHHeader extends RecyclerView.ViewHolder {
            private ImageView mBannerImage;
            private TextView mTitleTv;
            private TextView mDescriptionTv;
            private TextView mTimeTv;
            private TextView mLikeCountTv;
            private TextView mLoadMore;

            public VHHeader(View itemView) {
                super(itemView);
                mBannerImage = (ImageView) itemView.findViewById(R.id.channel_details_list_layout_image);
                mTitleTv = (TextView) itemView.findViewById(R.id.channel_details_list_layout_title_tv);
                mDescriptionTv = (TextView) itemView.findViewById(R.id.channel_details_list_layout_description);
                mTimeTv = (TextView) itemView.findViewById(R.id.channel_details_list_layout_time_tv);
                mLikeCountTv = (TextView) itemView.findViewById(R.id.channel_details_list_layout_like);
                mLoadMore = (TextView) itemView.findViewById(R.id.header_view_load_more_tv);
                // Requests the next comment page at the current offset without setting isLoading.
                mLoadMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCommentList();
                    }
                });
                // Liking goes through only when isJoin is yes or the user's number matches the
                // post's mobileNo; anyone else gets a toast.
                mLikeCountTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPostDetailsList.get(0).getIsJoin().equalsIgnoreCase("yes") || mPostDetailsList.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                            likePost();
                        } else {
                            Toast.makeText(ChannelDetailsActivity.this, "" + getString(R.string.like_message_if_user_not_joined), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }

        /**
         * Row for one comment: author name, text, time and profile picture.
         */
        class VHComment extends RecyclerView.ViewHolder {
            private TextView mUserNameTv;
            private TextView mCommentTv;
            private TextView mTimeTv;
            private ImageView mProfileImage;

            public VHComment(View itemView) {
                super(itemView);
                mUserNameTv = (TextView) itemView.findViewById(R.id.channel_details_comment_list_layout_username_tv);
                mCommentTv = (TextView) itemView.findViewById(R.id.channel_details_comment_list_layout_like_count_tv);
                mTimeTv = (TextView) itemView.findViewById(R.id.channel_details_comment_list_layout_time_tv);
                mProfileImage = (ImageView) itemView.findViewById(R.id.channel_details_comment_list_layout_image);
            }
        }
        /**
         * Row shown for the null marker while a page loads.
         */
        class LoadingViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            }
        }
    }
    /**
     * Handles failed GET requests: stops the refresh spinner, drops a trailing loading marker and
     * shows a toast chosen by Volley error type; error types not listed here show no toast.
     */
    @Override
    public void onErrorResponseGet(VolleyError error, String requestType) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed next page drops its loading row, so scrolling asks for it again.
        if (mPostDetailsList.size() > 1 && mPostDetailsList.get(mPostDetailsList.size() - 1) == null) {
            mPostDetailsList.remove(mPostDetailsList.size() - 1);
            // After the removal, getItemCount equals the removed row's position. For example, 10
            // comments plus the marker gave 12 rows with the spinner at 11, and afterwards the
            // count is 11.
            adapter.notifyItemRemoved(adapter.getItemCount());
            adapter.setLoaded();
        }
        if (error instanceof NetworkError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NoConnectionError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The details branch can create the post entry or merge a page into it, while the comment-list
     * branch only merges. Any exception, such as a missing response object, is caught and only
     * logged.
     */
    @Override
    public void onResponseGet(JSONObject response, String requestType) {
        try {
            if (requestType.equalsIgnoreCase(RequestType.POST_DETAILS_REQUEST)) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Drops the last entry, which after onLoadMore is the null marker;
                // notifyItemRemoved gets the new count, which is the removed row's position.
                if (mPostDetailsList.size() > 0) {
                    mPostDetailsList.remove(mPostDetailsList.size() - 1);
                    adapter.notifyItemRemoved(adapter.getItemCount());
                }
                // Only SUCCESS and FAILURE are acted on, so any other status changes nothing
                // further.
                if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                    Gson gson = new Gson();
                    PostDetail postDetail = new PostDetail();
                    JSONObject responseData = response.getJSONObject("response");
                    JSONObject postDetailObj = responseData.getJSONObject("postDetail");
                    // Each field is copied only when present: post fields come from
                    // response.postDetail, while the like, join and permission flags come from
                    // response itself.
                    if (postDetailObj.has("id")) {
                        postDetail.setId(postDetailObj.getString("id"));
                    }
                    if (postDetailObj.has("name")) {
                        postDetail.setName(postDetailObj.getString("name"));
                    }
                    if (postDetailObj.has("shortDescription")) {
                        postDetail.setShortDescription(postDetailObj.getString("shortDescription"));
                    }
                    if (postDetailObj.has("postDate")) {
                        postDetail.setPostDate(postDetailObj.getString("postDate"));
                    }
                    if (postDetailObj.has("image")) {
                        postDetail.setImage(postDetailObj.getString("image"));
                    }
                    if (postDetailObj.has("mobileNo")) {
                        postDetail.setMobileNo(postDetailObj.getString("mobileNo"));
                    }
                    if (responseData.has("isLike")) {
                        postDetail.setIsLike(responseData.getString("isLike"));
                    }
                    if (responseData.has("likeCount")) {
                        postDetail.setLikeCount(responseData.getString("likeCount"));
                    }
                    if (responseData.has("isJoin")) {
                        postDetail.setIsJoin(responseData.getString("isJoin"));
                    }
                    if (responseData.has("show_channel")) {
                        postDetail.setShow_channel(responseData.getString("show_channel"));
                    }
                    if (responseData.has("allow_comment")) {
                        postDetail.setAllow_comment(responseData.getString("allow_comment"));
                    }
                    if (responseData.has("allow_chat")) {
                        postDetail.setAllow_chat(responseData.getString("allow_chat"));
                    }
                    ArrayList<CommentList> commentLists = new ArrayList<>();
                    if (responseData.has("commentList")) {
                        JSONArray jsonArrayComment = responseData.getJSONArray("commentList");
                        for (int i = 0; i < jsonArrayComment.length(); i++) {
                            CommentList commentList = gson.fromJson(jsonArrayComment.getJSONObject(i).toString(), CommentList.class);
                            commentLists.add(commentList);
                        }
                        if (commentLists != null && commentLists.size() > 0) {
                            // The page is reversed before it is stored.
                            Collections.reverse(commentLists);
                        }
                        // An empty page on the very first load, while the adapter still counts 0
                        // rows, shows the No Comment Found text.
                        if (jsonArrayComment.length() == 0) {
                            if (adapter != null && adapter.getItemCount() == 0) {
                                nocontent.setVisibility(View.VISIBLE);
                                nocontent.setText("No Comment Found");
                                nocontent.setTag(0);
                            } else {
                                DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                };
                            }
                        }
                    }
                    postDetail.setmCommentLists(commentLists);
                    // Only the comments of a later page are kept; the rest of this freshly parsed
                    // PostDetail is dropped, so the header keeps its first like count and flags
                    // until a refresh.
                    if (mPostDetailsList.size() > 0) {
                        // A next page holds older comments: they go above the shown ones.
                        mPostDetailsList.get(0).getmCommentLists().addAll(0, commentLists);
                    } else {
                        mPostDetailsList.add(postDetail);
                    }
                    if (commentLists.size() == 0) {
                    } else {
                        // The offset moves only after a non-empty page, so an empty reply leads to
                        // the same offset being asked for next time; for example, offset 10 with
                        // 10 comments returned becomes 20.
                        START_INDEX = START_INDEX + 10;
                        END_INDEX = 10;
                    }
                    adapter.notifyDataSetChanged();
                    // setLoaded must come before the remainingcount check, which can set isLoading
                    // back to true and so stop paging until a refresh.
                    adapter.setLoaded();
                    if (response.has("remainingcount") && response.getInt("remainingcount") <= 0) {
                        isLoading = true;
                    }
                    // The comment input is shown only when isJoin is yes or the user wrote the
                    // post.
                    if ((mPostDetailsList != null && mPostDetailsList.get(0).getIsJoin().equalsIgnoreCase("yes")) || mPostDetailsList.get(0).getMobileNo().equalsIgnoreCase(LoginInformation.getInstance().CONTACTNUMBER)) {
                        findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.comment_layout).setVisibility(View.GONE);
                    }
                } else if (response.has("status") && response.getString("status").equals("FAILURE")) {

                    // Shows the server's message, and its OK handler does nothing.
                    DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    };
                    new AlertDialogView().showSimpleAlert("", response.getString("message"), okHandler, ChannelDetailsActivity.this, this);
                }
            } else if (requestType.equalsIgnoreCase(RequestType.POST_COMMENT_LIST_REQUEST)) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                    Gson gson = new Gson();
                    PostDetail postDetail = new PostDetail();
                    JSONObject responseData = response.getJSONObject("response");
                    ArrayList<CommentList> commentLists = new ArrayList<>();
                    if (responseData.has("commentList")) {
                        JSONArray jsonArrayComment = responseData.getJSONArray("commentList");
                        for (int i = 0; i < jsonArrayComment.length(); i++) {
                            CommentList commentList = gson.fromJson(jsonArrayComment.getJSONObject(i).toString(), CommentList.class);
                            commentLists.add(commentList);
                        }
                        if (commentLists != null && commentLists.size() > 0) {
                            // Inserting each comment at index 0 reverses the page in front of the
                            // shown list; for example, a page a, b, c ends up as c, b, a followed
                            // by the earlier comments.
                            for (int iTEMP = 0; iTEMP < commentLists.size(); iTEMP++) {
                                mPostDetailsList.get(0).getmCommentLists().add(0, commentLists.get(iTEMP));
                            }
                        }
                        if (commentLists.size() == 0) {
                        } else {
                            START_INDEX = START_INDEX + 10;
                            END_INDEX = 10;
                        }
                        adapter.notifyDataSetChanged();
                        adapter.setLoaded();
                        // Paging state changes only when the reply carries a commentList; without
                        // one, isLoading keeps its value.
                        if (response.has("remainingcount") && response.getInt("remainingcount") <= 0) {
                            isLoading = true;
                        }
                    }
                } else if (response.has("status") && response.getString("status").equals("FAILURE")) {
                    DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    };
                    new AlertDialogView().showSimpleAlert("", response.getString("message"), okHandler, ChannelDetailsActivity.this, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Array replies are not used by this screen.
     */
    @Override
    public void onResponseGet(JSONArray response, String requestType) {

    }

    /**
     * Plain string replies are not used by this screen.
     */
    @Override
    public void onResponseGet(String response, String requestType) {

    }

    /**
     * Failure of a POST call, either a comment or a like, gets the same spinner stop and toasts as
     * the GET path, with no loading row to remove.
     */
    @Override
    public void onErrorResponse(VolleyError error, String requestType) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (error instanceof NetworkError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ServerError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof AuthFailureError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.auth_failure_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof ParseError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.parse_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof NoConnectionError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.no_connection_error, Toast.LENGTH_SHORT).show();
        } else if (error instanceof TimeoutError) {
            Toast.makeText(ChannelDetailsActivity.this, R.string.timeout_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles POST replies. Both branches need the post at mPostDetailsList.get(0); without it,
     * the exception is caught and only logged.
     */
    @Override
    public void onResponse(JSONObject response, String requestType) {
        try {
            if (requestType.equalsIgnoreCase(RequestType.CREATE_COMMENT_REQUEST)) {
                // Any status other than SUCCESS shows the server's message with an OK button that
                // dismisses it.
                if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                    JSONObject responseData = response.getJSONObject("response");
                    ArrayList<CommentList> commentLists = mPostDetailsList.get(0).getmCommentLists();
                    if (responseData.has("commentList")) {
                        JSONObject commentListOBJ = responseData.getJSONObject("commentList");
                        CommentList commentList = new CommentList();
                        if (commentListOBJ.has("id")) {
                            commentList.setId(commentListOBJ.getString("id"));
                        }
                        if (commentListOBJ.has("name")) {
                            commentList.setName(commentListOBJ.getString("name"));
                        }
                        if (commentListOBJ.has("comment")) {
                            commentList.setComment(commentListOBJ.getString("comment"));
                        }
                        if (commentListOBJ.has("created")) {
                            commentList.setCreated(commentListOBJ.getString("created"));
                        }
                        // A missing image becomes an empty string.
                        if (commentListOBJ.has("image")) {
                            commentList.setImage(commentListOBJ.getString("image"));
                        } else {
                            commentList.setImage("");
                        }
                        // Both branches append, since on an empty list index 0 is also the end, so
                        // a new comment always lands last; the paging offset is not moved by it.
                        if (commentLists != null && commentLists.size() > 0) {
                            commentLists.add(commentLists.size(), commentList);
                        } else {
                            commentLists.add(0, commentList);
                        }
                        adapter.notifyDataSetChanged();
                        nocontent.setVisibility(View.GONE);
                        // The input is cleared and the keyboard hidden only after the server
                        // accepted the comment, so a failed post keeps the typed text.
                        mCommentEt.setText("");
                        hidSoftKeyBoard();
                    }
                } else {
                    DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    };
                    new AlertDialogView().showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, ChannelDetailsActivity.this, this);
                }
            } else if (requestType.equalsIgnoreCase(RequestType.LIKE_POST_REQUEST)) {
                if (response.has("status") && response.getString("status").equals("SUCCESS")) {
                    // Toggles locally instead of refetching, and any flag other than no counts as
                    // liked. For example, count 7 with no becomes 8 and yes, and count 8 with yes
                    // becomes 7 and no. A non-numeric count throws NumberFormatException, which is
                    // caught and logged.
                    if(mPostDetailsList.get(0).getIsLike().equalsIgnoreCase("no")){
                        mPostDetailsList.get(0).setLikeCount("" +  (Integer.parseInt(mPostDetailsList.get(0).getLikeCount()) + 1));
                        mPostDetailsList.get(0).setIsLike("yes");
                    }else{
                        mPostDetailsList.get(0).setLikeCount("" + (Integer.parseInt(mPostDetailsList.get(0).getLikeCount()) - 1));
                        mPostDetailsList.get(0).setIsLike("no");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    DialogInterface.OnClickListener yesHandler = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    };
                    new AlertDialogView().showAlertMessage("", response.getString("message"), new int[]{DialogInterface.BUTTON_POSITIVE}, new String[]{"OK"}, new DialogInterface.OnClickListener[]{yesHandler}, ChannelDetailsActivity.this, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String replies to POST calls are ignored.
     */
    @Override
    public void onResponse(String response, String requestType) {

    }

    /**
     * Array replies to POST calls are ignored.
     */
    @Override
    public void onResponse(JSONArray jsonArray, String requestType) {

    }
}
