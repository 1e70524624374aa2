/*
 * Runs a floating translation window: the user types or pastes text, picks an engine, a source
 * language and a target language from three chained spinners, and reads the result with optional
 * pronunciation playback. create() must run before any other method, because it finds every view,
 * builds the two MediaPlayers and restores the saved spinner positions and background alpha from
 * MainActivity.sharedPreferences. translation() shows a cached result from WordBaseHelper at once,
 * then always starts a background request. That request posts its answer through
 * setResult(TranslationResult) on mHandler and caches successful answers. Taps on the result
 * either copy it or switch between the input row and the settings row.
 */
package com.milavio.translation.basefloat;

import android.content.ClipData;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milavio.translation.MainActivity;
import com.milavio.translation.R;
import com.milavio.translation.SimplerTranslationService;
import com.milavio.translation.model.BaiduModel;
import com.milavio.translation.model.Engine;
import com.milavio.translation.model.ICiBaModel;
import com.milavio.translation.model.Language;
import com.milavio.translation.model.TranslationEngine;
import com.milavio.translation.model.TranslationResult;
import com.milavio.translation.model.YouDaoModel;
import com.milavio.translation.sqlite.WordBaseHelper;
import com.milavio.translation.util.NetCheckUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class FloatInputWindow extends AbsFloatBase {

    // flags
    private static final String POSITION_OF_SL = "POSITION_OF_SL";
    private static final String POSITION_OF_TL = "POSITION_OF_TL";
    private static final String POSITION_OF_ENGINE = "POSITION_OF_ENGINE";
    private static final String INPUT_WINDOW_X = "INPUT_WINDOW_X";
    private static final String INPUT_WINDOW_Y = "INPUT_WINDOW_Y";
    private static final String INPUT_WINDOW_ALPHA = "INPUT_WINDOW_ALPHA";

    // variables
    private Thread mTranslationThread;
    /**
     * Shared by all three spinners: each rebuild assigns a new adapter here, so after create() it
     * holds whichever list was built last.
     */
    private ArrayAdapter adapter;
    /**
     * Counts taps on the result within the 300 ms window: one tap copies the result, two taps
     * switch the layout.
     */
    private int clickNum = 0;
    /**
     * Holds the last result copied by a single tap. A long-press paste of the same text swaps the
     * languages, and translation() sets this back to null.
     */
    private String lastCopiedText;
    /**
     * Pronunciation URLs, in the same order as the names shown in phTextView, so index i feeds
     * phImageButton[i] and mediaPlayers[i].
     */
    private Object mp3Urls[];
    /**
     * Remembers the clear button's proper visibility while the layout toggle hides it, so showing
     * the input row again restores the right state.
     */
    private int visibilityOfClearTextButton = View.INVISIBLE;
    /**
     * True only while the displayed text is a real result that has not been copied yet.
     * Placeholders and messages set it false.
     */
    private boolean resultCanBeCopied;
    /**
     * Per player: true once a data source was set and prepareAsync started. From then on a click
     * calls start() directly.
     */
    private boolean mediaPlayersPrepared[] = new boolean[2];

    // views
    private MediaPlayer mediaPlayers[];
    private EditText editText;
    private ImageButton phEnMp3ImageButton,
            phAmMp3ImageButton,
            phTtsMp3ImageButton,
            clearTextButton;
    private TextView phEnTextView,
            phAmTextView,
            phOtherTextView;

    private TypographyTextView textView;
    private Spinner translationEngineSpinner,
            translationSlSpinner,
            translationTlSpinner;
    private ImageButton[] phImageButton;
    private TextView phTextView[];
    private View dividerView;
    private SeekBar seekBar;

    public FloatInputWindow(Context context) {
        super(context);
    }

    @Override
    public void create() {

        super.create();

        mViewMode = WRAP_CONTENT_TOUCHABLE;

        inflate(R.layout.layout_input_window);

        requestFocus(true);

        translationEngineSpinner = findView(R.id.sp_translation_engine);
        translationSlSpinner = findView(R.id.sp_translation_sl);
        translationTlSpinner = findView(R.id.sp_translation_tl);
        editText = findView(R.id.et_translate);
        clearTextButton = findView(R.id.btn_empty_input);
        dividerView = findView(R.id.view_divider);
        seekBar = findView(R.id.sb_change_alpha);
        phEnTextView = findView(R.id.tv_ph_en);
        phAmTextView = findView(R.id.tv_ph_am);
        phTextView = new TextView[]{phEnTextView, phAmTextView};

        phEnMp3ImageButton = findView(R.id.btn_play_en);
        phAmMp3ImageButton = findView(R.id.btn_play_am);
        phImageButton = new ImageButton[]{phEnMp3ImageButton, phAmMp3ImageButton};
        textView = findView(R.id.tv_translate_result);

        // set view alpha
        int alpha = MainActivity.sharedPreferences.getInt(INPUT_WINDOW_ALPHA, 192);
        seekBar.setProgress(alpha);
        // The stored alpha, 192 by default, is applied to the window background and also sets the
        // seek bar, so the two start in step.
        mInflate.getBackground().setAlpha(alpha);

        // 初始化语音播放员
        mediaPlayers = new MediaPlayer[]{new MediaPlayer(),
                new MediaPlayer()
        };

        // 翻译引擎选择器的菜单内容和行为
        adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, TranslationEngine.TRANSLATION_ENGINES);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        translationEngineSpinner.setAdapter(adapter);
        translationEngineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the source list only when the new engine's list has a different length,
                // and keeps the current language selected where possible. For example, switching
                // from a 10-language engine to a 5-language one rebuilds the list, while two
                // engines of equal length keep the old list.
                Language languages[] = TranslationEngine.getLanguages(position);
                if (languages.length != translationSlSpinner.getCount()) {
                    int index = TranslationEngine.getIndexOf(languages, (Language) translationSlSpinner.getSelectedItem());
                    adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, languages);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    translationSlSpinner.setAdapter(adapter);
                    translationSlSpinner.setSelection(index);
                }
                MainActivity.sharedPreferences.edit().putInt(POSITION_OF_ENGINE, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 设置上次翻译引擎
        int lastEngine = MainActivity.sharedPreferences.getInt(POSITION_OF_ENGINE, 0);
        // Restores the last engine. The source list below is built from the same stored index, so
        // both start in step.
        translationEngineSpinner.setSelection(lastEngine);

        // 翻译语种选择器的菜单内容和行为
        Language languages[] = TranslationEngine.getLanguages(lastEngine);
        // setSpinnerHeight sizes the drop-down popup itself, not the spinner view.
        setSpinnerHeight(translationSlSpinner, 420);
        adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, languages);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        translationSlSpinner.setAdapter(adapter);
        translationSlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int engineIndex = translationEngineSpinner.getSelectedItemPosition();
                // Target languages depend on both the engine and the chosen source. A list of one
                // item gets a short popup (88 here, 70 at start-up) instead of 420.
                Language languages[] = TranslationEngine.getLanguages(engineIndex, position);
                if (languages.length != translationTlSpinner.getCount()) {
                    setSpinnerHeight(translationTlSpinner, languages.length > 1 ? 420 : 88);
                    int index = TranslationEngine.getIndexOf(languages, (Language) translationTlSpinner.getSelectedItem());
                    adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, languages);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                    translationTlSpinner.setAdapter(adapter);
                    translationTlSpinner.setSelection(index);
                }
                MainActivity.sharedPreferences.edit().putInt(POSITION_OF_SL, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 设置上次翻译源语言
        int lastSl = MainActivity.sharedPreferences.getInt(POSITION_OF_SL, 0);
        // Clamps a stale saved index: if 12 is stored but the list has 5 entries, selection falls
        // back to 0.
        if (lastSl > languages.length - 1) lastSl = 0;
        translationSlSpinner.setSelection(lastSl);

        // 翻译目标语言选择器的菜单内容和行为
        Language[] tl = TranslationEngine.getLanguages(lastEngine, lastSl);
        setSpinnerHeight(translationTlSpinner, tl.length > 1 ? 420 : 70);
        adapter = new ArrayAdapter<>(mContext, R.layout.spinner_item, tl);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        translationTlSpinner.setAdapter(adapter);
        translationTlSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.sharedPreferences.edit().putInt(POSITION_OF_TL, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        int lastTl = MainActivity.sharedPreferences.getInt(POSITION_OF_TL, 0);
        // Same clamp as the source spinner, applied against the target list built for the restored
        // engine and source.
        lastTl = lastTl > tl.length - 1 ? 0 : lastTl;
        translationTlSpinner.setSelection(lastTl);

        findView(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // The main floating window is created lazily and stored in
                // SimplerTranslationService. A failure in show() is only printed, so the input
                // window stays hidden either way.
                if (MainActivity.showMainWindow) {
                    if (SimplerTranslationService.mMainWindow == null) {
                        SimplerTranslationService.mMainWindow = new FloatMainWindow(mContext);
                    }
                    try {
                        SimplerTranslationService.mMainWindow.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only when the flags equal FLAG_NOT_FOCUSABLE exactly does the first touch
                    // call toggleLayoutParamsFlag(false) and mark the keyboard as up. Returning
                    // false lets the EditText still handle the touch.
                    if (mLayoutParams.flags == WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) {
                        mKeyboardIsUp = true;
                        toggleLayoutParamsFlag(false);
                    }
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the field, the flag is toggled back and the keyboard state
                // cleared, the reverse of the touch handler above.
                if (!hasFocus) {
                    toggleLayoutParamsFlag(true);
                    mKeyboardIsUp = false;
                }
            }
        });

        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press replaces the field with the clipboard's first item and translates
                // it right away. Returning true suppresses the default long-press menu.
                if (MainActivity.mClipboardManager.hasPrimaryClip()) {
                    ClipData data = MainActivity.mClipboardManager.getPrimaryClip();
                    if (data.getItemCount() > 0) {
                        String text = data.getItemAt(0).coerceToText(mContext).toString();
                        editText.setText(text);
                        editText.setSelection(text.length());

                        // 如果粘贴的是上次复制的翻译结果，则交换原文和译文的语种
                        if (lastCopiedText != null && text.equals(lastCopiedText)) {
                            Language sl = (Language) translationSlSpinner.getSelectedItem(),
                                    tl = (Language) translationTlSpinner.getSelectedItem();

                            // Swapping needs a concrete source, since Language.自动 cannot become a
                            // target. The target Language.繁体中文 is mapped to Language.中文 before it
                            // is looked up in the source list. Example: source English and target
                            // Language.中文; pasting the copied result sets the source to
                            // Language.中文, then picks English from the target list that source
                            // produces.
                            if (sl != Language.自动) {
                                if (tl == Language.繁体中文) tl = Language.中文;
                                int engineIndex = translationEngineSpinner.getSelectedItemPosition(),
                                        index = TranslationEngine.getIndexOf(TranslationEngine.getLanguages(engineIndex), tl);
                                translationSlSpinner.setSelection(index);
                                translationTlSpinner.setSelection(TranslationEngine.getIndexOf(
                                        TranslationEngine.getLanguages(engineIndex, index), sl));
                            }
                        }
                        translation(text);
                    }
                }

                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button hidden for empty text and shows it once text appears,
                // mirroring each change into visibilityOfClearTextButton.
                if (s.length() == 0) {
                    clearTextButton.setVisibility(View.INVISIBLE);
                    visibilityOfClearTextButton = View.INVISIBLE;
                } else if (clearTextButton.getVisibility() == View.INVISIBLE) {
                    clearTextButton.setVisibility(View.VISIBLE);
                    visibilityOfClearTextButton = View.VISIBLE;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果用户点击完成按钮或回车键
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    translation(v.getText().toString());
                }
                return false;
            }
        });

        clearTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interrupting makes a running request skip its display step, so a late reply
                // cannot overwrite the placeholder set here.
                if (mTranslationThread != null) mTranslationThread.interrupt();
                editText.setText("");
                setResult("翻译结果");
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is applied directly as the background alpha and saved on
                // every change, not only when tracking stops.
                mInflate.getBackground().setAlpha(progress);
                MainActivity.sharedPreferences.edit().putInt(INPUT_WINDOW_ALPHA, progress).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Swaps in a larger thumb drawable while dragging and restores the normal one on
                // release.
                seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.bg_seekbar_thumb_big));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setThumb(mContext.getResources().getDrawable(R.drawable.bg_seekbar_thumb));
            }
        });
        for (int i = 0; i < phImageButton.length; i++) {

            // The loop index is copied into a final local so each listener reads its own slot of
            // mp3Urls, mediaPlayers and mediaPlayersPrepared.
            final int finalI = i;
            // 设置音频按钮的点击事件
            phImageButton[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Does nothing until a result has supplied at least i+1 URLs.
                    if (mp3Urls == null || mp3Urls.length <= finalI) {
                        return;
                    }

                    try {
                        // 若正在播放中，则直接返回
                        if (mediaPlayers[finalI].isPlaying()) {
                            return;
                        }
                        // 若未播放过，则设置播放源
                        if (!mediaPlayersPrepared[finalI]) {
                            // The first click only sets the source and starts async preparation,
                            // and the onPrepared listener below starts playback. Without network
                            // nothing is marked, so the next click tries again. After preparation,
                            // later clicks replay through start().
                            if (NetCheckUtil.checkNet(mContext)) {
                                mediaPlayers[finalI].setDataSource(mp3Urls[finalI].toString());
                                mediaPlayers[finalI].prepareAsync();
                                mediaPlayersPrepared[finalI] = true;
                            }
                            return;
                        }

                        mediaPlayers[finalI].start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 设置播放准备工作完成后的行为，一般为开始播放
            mediaPlayers[i].setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        }

        // 设置翻译结果的点击事件
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNum++;
                // Each tap posts its own delayed check. Whichever check runs first reads the final
                // count, acts once, then clears all pending callbacks on mHandler and resets the
                // counter. Example: two taps within 300 ms give clickNum 2, and the first runnable
                // switches the layout while the second is removed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickNum == 1) {
                            // The result is read before the tick is appended, so the clipboard
                            // gets the plain text. Clearing resultCanBeCopied stops a later tap
                            // from copying the ticked text.
                            String result = textView.getText().toString();
                            if (resultCanBeCopied) {
                                textView.setText((Object) (result + " √"));
                                // Marks the clipboard change as coming from this window, through a
                                // static flag on MainActivity.
                                MainActivity.internalReplication = true;
                                ClipData clipData = ClipData.newPlainText("Label", result);
                                MainActivity.mClipboardManager.setPrimaryClip(clipData);
                                resultCanBeCopied = false;
                                lastCopiedText = result;
                            }
                        } else if (clickNum == 2) {
                            // When the input row is visible, two taps hide it and show the
                            // spinners and seek bar. Two more taps reverse this, and the clear
                            // button returns to its remembered visibility.
                            boolean isDismiss = editText.getVisibility() == View.VISIBLE;
                            translationEngineSpinner.setVisibility(isDismiss ? View.VISIBLE : View.GONE);
                            translationSlSpinner.setVisibility(isDismiss ? View.VISIBLE : View.GONE);
                            translationTlSpinner.setVisibility(isDismiss ? View.VISIBLE : View.GONE);
                            seekBar.setVisibility(isDismiss ? View.VISIBLE : View.GONE);
                            editText.setVisibility(isDismiss ? View.GONE : View.VISIBLE);
                            clearTextButton.setVisibility(isDismiss ? View.GONE : visibilityOfClearTextButton);
                            dividerView.setVisibility(isDismiss ? View.GONE : View.VISIBLE);
                        }
                        mHandler.removeCallbacksAndMessages(null);
                        clickNum = 0;
                    }
                }, 300); // 判断为双击的间隔值
            }
        });
    }

    @Override
    String getWindowXFlag() {
        return INPUT_WINDOW_X;
    }

    @Override
    String getWindowYFlag() {
        return INPUT_WINDOW_Y;
    }

    @Override
    protected void onAddWindowFailed(Exception e) {
        // nothing to do
    }

    /**
     * Moves keyboard focus into the input field.
     */
    public void focusEditText() {
        editText.requestFocus();
    }

    /**
     * 翻译剪切板内容
     */
    public void pasteTranslation() {
        // Unlike the long-press paste, this never swaps languages or moves the cursor. It clears
        // MainActivity.needTranslation even when the clipboard is empty.
        if (MainActivity.mClipboardManager.hasPrimaryClip()) {
            ClipData data = MainActivity.mClipboardManager.getPrimaryClip();
            if (data.getItemCount() > 0) {
                String text = data.getItemAt(0).coerceToText(mContext).toString();
                editText.setText(text);
                translation(text);
            }
        }
        MainActivity.needTranslation = false;
    }

    /**
     * Must be called on the UI thread: it reads the spinners and calls setResult(String) directly.
     * A null text returns before anything changes, including the running request.
     */
    public void translation(String text) {
        if (text == null)
            return;

        // A request still running must not show its late reply over this one.
        if (mTranslationThread != null) mTranslationThread.interrupt();

        // 置空上次翻译的文本
        lastCopiedText = null;

        // Trimming first means whitespace-only input reaches the empty check below.
        text = text.trim();

        // Translating ends editing: the window flags are switched back and the keyboard marked
        // down, as when focus is lost.
        toggleLayoutParamsFlag(true);
        mKeyboardIsUp = false;

        if (text.isEmpty()) {
            setResult("请输入有效字符");
            return;
        }

        // 获取当前的引擎和语种
        String formatTranslationEngine = translationEngineSpinner.getSelectedItem().toString();
        Language formatSL = (Language) translationSlSpinner.getSelectedItem();
        Language formatTL = (Language) translationTlSpinner.getSelectedItem();

        // 拼接翻译
        final TranslationEngine translationEngine = new TranslationEngine(formatTranslationEngine, formatSL, formatTL, text);
        // Looks up a stored result for this exact engine, language pair and text, and uses the
        // network only when nothing is stored.
        String cachedResult = WordBaseHelper.query(translationEngine);

        // With a cached result and no network, the code still falls through, shows the cached text
        // and starts a request whose failure stays silent.
        if (cachedResult == null && !NetCheckUtil.checkNet(mContext)) {
            setResult("无网络连接");
            return;
        }

        // 如果数据库中有对应的翻译结果，则解析并将其显示
        // 由于iciba没有text缓存，所以需要使用专门的模型类
        if (cachedResult != null && translationEngine.getEngine() == Engine.I_CI_BA) {
            Gson gson = new Gson();
            setResult(gson.fromJson(cachedResult, ICiBaModel.class));

        } else if (cachedResult != null) {
            setResult(new TranslationResult(cachedResult, true, true));
        }

        // Once a cached result is on screen, network failures must not replace it. This flag is
        // captured for the background thread.
        final boolean shouldShowOnNetLose = cachedResult == null;

        // 开启子线程进行网络连接及数据处理
        mTranslationThread = new Thread() {
            @Override
            public void run() {
                try {
                    // 开启链接
                    URL url = new URL(translationEngine.getURL());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();

                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        // Lines are trimmed and joined with no separator, so the body arrives as
                        // one string without newlines before parsing.
                        String line, response = "";
                        while ((line = in.readLine()) != null) {
                            response += line.trim();
                        }
                        Gson gson = new Gson();
                        TranslationResult translationResult;
                        String textToCache;

                        // 数据处理
                        switch (translationEngine.getEngine().name) {
                            case "百度":
                                translationResult = gson.fromJson(response, BaiduModel.class);
                                textToCache = translationResult.getTranslationResult();
                                translationResult.setTranslationResult(textToCache);
                                break;
                            case "有道":
                                translationResult = gson.fromJson(response, YouDaoModel.class);
                                textToCache = translationResult.getTranslationResult();
                                translationResult.setTranslationResult(textToCache);
                                break;
                            case "谷歌":
                                translationResult = new TranslationResult(response, true, true);
                                textToCache = response;
                                break;
                            default:
                                translationResult = gson.fromJson(response, ICiBaModel.class);
                                textToCache = response;
                                break;
                        }

                        // 当子线程不中断时再将翻译结果显示
                        if (!Thread.currentThread().isInterrupted())
                            setResult(translationResult);

                        // Successful results are cached even if the thread was interrupted and the
                        // result was never shown.
                        if (translationResult.isTranslationSuccess()) {
                            WordBaseHelper.insertOrUpdate(translationEngine, textToCache);
                        }

                    } else {
                        // A non-200 reply shows a failure message only when no cached result is
                        // displayed and the request was not superseded.
                        if (shouldShowOnNetLose && !Thread.currentThread().isInterrupted()) {
                            setResult(new TranslationResult("翻译失败"));
                        }
                    }
                    urlConnection.disconnect();

                } catch (Exception e) {
                    // Any exception, including a malformed URL, I/O or JSON parsing error, is
                    // handled the same way as a non-200 reply.
                    if (shouldShowOnNetLose && !Thread.currentThread().isInterrupted()) {
                        setResult(new TranslationResult("网络请求失败"));
                    }
                    e.printStackTrace();
                }
            }
        };
        // 启动
        mTranslationThread.start();
    }


    /**
     * 重置音标布局
     */
    private void resetView() {
        // Hides both pronunciation rows and restores the result's normal top margin, the layout
        // used when a result carries no audio.
        for (TextView textView : phTextView) {
            textView.setVisibility(View.GONE);
        }
        for (ImageButton button : phImageButton) {
            button.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams textViewParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        textViewParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.text_view_margin_top);
        textView.setLayoutParams(textViewParams);
    }


    private void setResult(final TranslationResult translationResult) {
        // Posted to mHandler so the background thread can call it. All view updates happen inside
        // the posted runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                textView.setText((Object) translationResult.getTranslationResult());
                resultCanBeCopied = translationResult.isResultCanCopied();
                HashMap<String, String> mp3Urls = translationResult.getMp3();
                if (mp3Urls == null) {
                    resetView();
                } else {
                    ConstraintLayout.LayoutParams textViewParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                    textViewParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.text_view_margin_top1);
                    textView.setLayoutParams(textViewParams);
                    // keySet() and values() of the same unmodified HashMap iterate in the same
                    // order, so name i matches URL i in mp3Urls.
                    Object phNames[] = mp3Urls.keySet().toArray();
                    FloatInputWindow.this.mp3Urls = mp3Urls.values().toArray();

                    // At most two rows are shown, because phTextView has two entries. Rows beyond
                    // the number of names are hidden, so one name shows only the first row.
                    for (int i = 0; i < phTextView.length; i++) {
                        if (phNames.length < i + 1) {
                            phTextView[i].setVisibility(View.GONE);
                            phImageButton[i].setVisibility(View.GONE);
                        } else {
                            phTextView[i].setText(phNames[i].toString());
                            phTextView[i].setVisibility(View.VISIBLE);
                            // 当 mp3Url 为 null 时该组件不可见
                            if (mp3Urls.get(phNames[i]) == null) {
                                phImageButton[i].setVisibility(View.GONE);
                                if (i == phTextView.length - 1) {
                                    int right = (int) mContext.getResources().getDimension(R.dimen.text_view_padding_right);
                                    phTextView[i].setPadding(0, 0, right, 0);
                                }
                            } else {
                                phTextView[i].setPadding(0, 0, 0, 0);
                                phImageButton[i].setVisibility(View.VISIBLE);
                                // A row with a URL resets its player and clears both prepared
                                // flags, so the next click loads the new URL instead of replaying
                                // the old audio.
                                mediaPlayers[i].reset();
                                mediaPlayersPrepared = new boolean[]{false, false};
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously, unlike the overload above, so only UI-thread callers use it. The message
     * is marked not copyable, and the pronunciation rows are hidden.
     */
    private void setResult(String result) {
        resetView();
        resultCanBeCopied = false;
        textView.setText((Object) result);
    }

    /**
     * Reads the Spinner's private popup by reflection and sets its height in pixels. On any
     * exception the trace is printed and the default height stays.
     */
    private void setSpinnerHeight(Spinner spinner, int height){
        try {
            Field field = Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow window = (ListPopupWindow) field.get(spinner);
            window.setHeight(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
