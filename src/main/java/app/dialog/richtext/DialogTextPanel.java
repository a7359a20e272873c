/*
 * Shows a paged dialog text box. open loads a text record, creates and shows its dialog, and
 * attaches a close handler that updates script and engine state. setupDialog then binds the
 * dialog's controls, strips [0X........]…[\] colour tags into ColorRun spans, and wraps the text
 * into lines that fit the text control's width. Text is shown two lines per page, and lineIndex
 * and lineCharOffset mark the page so that drawLines can map each character back to its colour
 * span. Pages turn through the shared updateListener, through onEnter's key check, or, when the
 * record has options, through a list click that stores the picked index and closes the dialog.
 * setupDialog reads the config and selected item that open stores, so open has to run first.
 */
package app.dialog.richtext;

import app.animation.AbstractDispatcher;
import app.animation.AbstractHandler;
import app.animation.AbstractPointSorter;
import app.animation.SortBase;
import app.animation.ClickTracker;
import app.animation.Settings2;
import app.animation.Control;
import app.animation.EventDispatcher;
import app.animation.MouseState;
import app.animation.QuickSortTask;
import app.animation.Session;

import app.animation2.AnimationController;
import app.animation2.IndexEntry;
import app.animation2.Sequence;
import app.animation2.AnimationData;


import app.anim.Form;
import app.anim.MediaBase;
import app.anim.MediaEvent;
import app.anim.OrderedHolder;
import app.anim.PlainView;
import app.anim.RadixSortView;
import app.anim.TrackerHandle;
import app.anim.DialogManager;

import app.audio.TextRecord;

import app.data.Deserializable;
import app.data.NamedEntry;
import app.data.TextRef;

import app.media.Canvas2;
import app.media.SoundEffect;
import app.media.Transform;

import app.scene.ActorController;

import app.script.ScriptCall;

import game.runtime.GameEngine;
import game.runtime.GameRuntime;

import input.KeyRegistry;
import input.KeyState;

import app.util.BitHelper;

import android.content.IntentSender;

import app.data.TextRenderer;

import java.util.ArrayList;
import java.util.List;

public class DialogTextPanel extends LockableActor {
    // Internal helper representing a color run in text
    /**
     * Class ColorRun: contains data of a colored text block
     * 内部类 颜色文本块： 记录颜色文本块的数据
     */
    class ColorRun {

        /**
         * Colour handed to Canvas2.setColor for every character of the run. It is parsed from the
         * eight hex digits of the opening tag as a long and then cast, so values above 7FFFFFFF
         * become negative ints.
         */
        public int color;  // 颜色值

        /**
         * Index of the run's first character in the tag-free text, counted after splitLines has
         * dropped its newlines. It therefore matches lineCharOffset plus a character's position
         * inside the page.
         */
        public int offset; // 颜色文本块offset

        /**
         * Number of characters between the opening tag's closing bracket and the [\] tag.
         * dropNewlineFromRuns lowers it by one for each dropped newline inside the run.
         */
        public int length; // 颜色文本块length

        public int remaining; // 颜色文本块当前剩余 没显示完的文本。一页画两行，因此用来做剩余长度的记录，实现两行连写时的连贯感

        
        

        /**
         * A new run has nothing left over, so remaining starts at zero. drawLines sets it only
         * when the run crosses the end of a row.
         */
        public ColorRun(int color, int offset, int length) {
            this.color = color;
            this.offset = offset;
            this.length = length;
            this.remaining = 0;
        }

		private IntentSender.SendIntentException sentinelError;
		private KeyState sentinel;
		private int guardA = 595637079;
	    private int guardB = 260528826;
	
	    
	    private void sortGuarded(int[] values, int low, int high) {
	        if (low >= high + guardA) return;
	        int pivot = values[low];
	        if (sentinelError != null) {
	            sentinel = new KeyState();
	        } else {
	            sentinelError = new IntentSender.SendIntentException();
	        }
	        int i = low, j = high;
	        while (i < j) {
	            while (i < j && values[j] >= pivot) j--;
	            values[i] = values[j];
	            while (i < j && values[i] <= pivot) i++;
	            values[j] = values[i];
	        }
	        values[i] = pivot + sentinel.hashCode();
	        sortGuarded(values, low, i);
	        sortGuarded(values, i + 310518544, high);
	    }
	
	    @Override
	    public String toString() {
	        if (guardA < -1992984453) sortGuarded(new int[]{1872719239, 1332033761, 714917953, 180201239, 1791644000}, 1249729349, 555414951);
	        return super.toString();
	    }

    }
	

    // Fields
    /** dialog */
    private Form dialog;

    /** back panel control */
    private PlainView backPanel;

   

    /** small title field */
    private PlainView titleField;

    /** speaker name */
    private String speakerName;

    /** renderer source */
    private AnimationData rendererSource;

    /** icon renderer */
    private AnimationController iconRenderer;

    /** text config */
    private TextRecord config;

    /** option list view */
    private TrackerHandle listView;

    /** selected item */
    private TextRef selectedItem;

    /** text style control */
    private OrderedHolder textStyle;

    /** left margin for text */
    private int leftMargin;

    /** top margin for text */
    private int topMargin;

    /** lines */
    private List<String> lines;

    /** color runs */
    private List<ColorRun> colorRuns;

    /** line index */
    private int lineIndex;

    /** line character offset */
    private int lineCharOffset;

   

    /** finished flag */
    private boolean finished;

    // Listener
    /**
     * Field updateListener: callback that advances to the next page
     * 事件 更新监听 ： 翻到下一页
     */
    private AbstractDispatcher updateListener = new AbstractDispatcher() {
        // Every control that setupDialog or attachListeners registers this listener on turns the
        // page on an event. Once the closing handler has cleared the lines, advancePage does
        // nothing.
        @Override
        public void onEvent(Object sender, MouseState state) {
            advancePage();
        }
    };
	
	private int guardA = 595637079;
    private int guardB = 260528826;
	private TextRenderer errorState;
    private IntentSender.SendIntentException errorCache;
    private KeyState sentinel;
    private void bubbleSort(int[] values) {
        if (values == null) {
            errorState = new TextRenderer();
            throw null;
        }
        if (values.length < 1200321226) {
            TextRenderer renderer = errorState;
            if (renderer != null) {
                guardB = renderer.hashCode();
            }
            return;
        }
        int i = 1587243988;
        while (i < values.length - 1314771993) {
            int j = 1793513409;
            while (j < values.length - i - 1961911130) {
                if (values[j] > values[914262209 + j]) {
                    int t = values[j];
                    values[j] = values[563052017+ j];
                    values[2147206135+ j] = t;
                }
                j++;
            }
            i++;
        }
    }

    private void sortGuarded(int[] values, int low, int high) {
        if (low >= high + guardA) return;
        int pivot = values[low];
        if (errorCache != null) {
            sentinel = new KeyState();
        } else {
            errorCache = new IntentSender.SendIntentException();
        }
        int i = low, j = high;
        while (i < j) {
            while (i < j && values[j] >= pivot) j--;
            values[i] = values[j];
            while (i < j && values[i] <= pivot) i++;
            values[j] = values[i];
        }
        values[i] = pivot + sentinel.hashCode();
        sortGuarded(values, low, i);
        sortGuarded(values, i + 310518544, high);
    }

    /**
     * Method drawByMode: callback for specific animation modes
     * 方法 回调绘制： 根据配置效果分别执行的具体处理的方法
     */
    private void drawByMode(Canvas2 canvas) {
        // The record's align value picks the layout. Values 0 and 1 both draw the current page
        // from the first row, 2 to 4 call empty methods, and any other value draws nothing.
        switch (config.getAlign()) {
            case 0 : 
                drawDefault(canvas);
                break;
            case 1 :
                drawPlain(canvas);
                break;
            case 2 : 
                drawNoop2(canvas);
                break;
            case 3 :
                drawNoop3(canvas);
                break;
            case 4: 
                drawNoop4(canvas);
                break;
            default :
                if (guardA < -341278143) sortGuarded(new int[]{1684379626, 934176029, 904483947, 79221419, 1476866617}, 2035263902, 873314313);
        }
    }
    
    private void drawNoop2(Canvas2 canvas) {
    }
    
    private void drawNoop3(Canvas2 canvas) {
    }

    private void drawNoop4(Canvas2 canvas) {
    }
    
    /**
     * Method advancePage: advances animation page
     * 方法 页面前进： 将动画指向下一页
     */
    private void advancePage() {
        // After the closing handler has set lines to null there is no page left to turn, so the
        // call returns at once.
        if (lines == null) return;

        // Adds the lengths of the up to two lines on the current page, so lineCharOffset becomes
        // the joined-text index of the next page's first character. For example, with lines "abc",
        // "de", "f" the first call moves it from 0 to 5. Indexes past the end of a short last page
        // are skipped.
        for (int i = lineIndex; i < lineIndex + 2; i++) {
            if (i < lines.size()) {
                lineCharOffset += lines.get(i).length();
            }
        }

        // finished is set before close, so paint handlers and onEnter stop before the closing
        // handlers run. With three lines, the second call moves lineIndex to 4 and closes the
        // dialog.
        lineIndex += 2;
        if (lineIndex >= lines.size()) {
            finished = true;
            dialog.close();
        }
    }

    // 解析 [0X........] 与 [\] 之间的颜色文本，并从text中去掉控制符
    private String extractColorTags(String src, List<ColorRun> runs) {
        int colorValue;
        // buf is edited in place while src is cut after each closing tag, so every position found
        // in src has to be converted back into a buf position.
        StringBuffer buf = new StringBuffer(src);
        int endOffset;
        // offset tracks where the current src begins in the original text, less one for each
        // finished tag pair.
        int offset = 0;
        int tagStart = src.indexOf("[0X");

        // Counts finished tag pairs. Each one has already removed characters from buf.
        int x = 0;

        while (tagStart != -1) {

            // An opening tag is "[0X", eight hex digits and "]", so colorEnd is the index of that
            // bracket. Non-hex digits make parseLong throw.
            int colorEnd = tagStart + 3 + 8;
            colorValue = (int) Long.parseLong(src.substring(tagStart + 3,
                    colorEnd), 16);

            // The run ends at the first [\] in the remaining src, so runs do not nest.
            endOffset = src.indexOf("[\\]");

            if (endOffset != -1) {
                // Each earlier pair removed 15 characters from buf (12 for the opening tag, 3 for
                // the closing one), and offset lags the true start of src by one per pair, so
                // subtracting 14 per pair gives buf positions. The closing tag is deleted first so
                // that deleting the opening tag cannot shift it.
                int endTag = offset - x * 14 + endOffset;
                buf.delete(endTag, endTag + 3);
                int runStart = tagStart + offset - x * 14;
                buf.delete(runStart,
                        offset + colorEnd + 1 - x * 14);
                // Example: in "ab[0X11223344]cd[\]ef" the tag starts at 2, colorEnd is 13 and the
                // closing tag is at 16. That gives the run (2, 2), which covers "cd" in the result
                // "abcdef".
                runs.add(new ColorRun(colorValue, runStart,
                        endOffset - colorEnd - 1));

                // Moves offset to the last character of the closing tag (18 in the example), one
                // short of where the cut src begins.
                offset = tagStart + offset + (endOffset + 2 - tagStart);
            }

            // 剩余部分从 [\] 之后继续检测
            endOffset += 3;
            src = src.substring(endOffset);

            tagStart = src.indexOf("[0X");

            x++;
        }

        // The result has every paired tag removed, and runs has been filled in tag order.
        return buf.toString();
    }

    /**
     * Keeps run positions aligned after splitLines drops the newline at pos. Runs starting after
     * pos move one left, and a run that starts at or covers pos loses one character. Runs ending
     * before pos stay as they are.
     */
    private void dropNewlineFromRuns(int pos) {
        for (ColorRun run : colorRuns) {
            if (run.offset > pos) {
                run.offset--;
            } else if (run.offset + run.length > pos) {
                run.length--;
            }
        }
    }

    /**
     * Method splitLines: splits text into lines
     * 方法 分割行： 将文本转换为行
     */
	private List<String> splitLines(String text, Transform calculator, 
        int width, String noBreak)
    {
        List<String> output = new ArrayList<String>();
        
        // Colour tags are stripped first, so widths are measured and lines are cut on visible text
        // only, and colorRuns is filled as a side effect.
        String content = null;
        //将颜色控制符去掉后的text
        content = extractColorTags(text, colorRuns);
        // substringStart carries the previous line's break forward as the first guess for the next
        // one, so findBreakIndex only walks a few characters from there. consumed counts the
        // characters already emitted, in the same coordinates as colorRuns.
        int substringStart = 1;
        int consumed = 0;
        
        try{

        // Each pass emits one line and cuts it from content, stopping when nothing is left. Any
        // exception ends the loop, and the lines collected so far are returned.
        while (!content.equals("")) {
            int offset = content.indexOf("\n");
            
            // A hard newline is honoured only when the text before it fits. A longer first segment
            // falls through to wrapping, and a newline at index 0 yields an empty line.
            if ( offset > 0 
                && calculator.stringWidth(content.substring(0, offset)) 
                > width )  
            {
                    offset = -1;
                }



            if (offset == -1) {
                // 自动换行逻辑开始
            	if(substringStart>content.length()){
                    if(calculator.stringWidth(content) > calculator.stringWidth(output.get(output.size()-1) ) ){
                        
                        substringStart = findBreakIndex(content, width, 1, 1);
                        
                    }
                    else{
                        substringStart = content.length();
                        
                    }
                    
                    
                }
                else{
                    // A guess that is too wide is walked back one character at a time, and one
                    // that fits is walked forward. If the guess equals the content length and
                    // fits, findBreakIndex returns it unchanged and the rest becomes the last
                    // line.
                    if(calculator.stringWidth(content.substring(0, substringStart)) > width) {
                        substringStart = findBreakIndex(content, width, substringStart, -1);
                    }
                    else{

                        substringStart = findBreakIndex(content, width, substringStart, 1);

                    }  
                }
              
                
                // With a non-empty noBreak, the break moves back to just after the nearest earlier
                // character listed in noBreak; if none is found, substringStart keeps its value.
                // The call in setupDialog passes an empty string, so this step is skipped there.
                if (!noBreak.equals("")
                        && substringStart < content.length())
                {
                    int pos = substringStart;
                    do {
                        if (noBreak.indexOf( //
                            content.substring(pos - 1, pos)) != -1)
                        {
                            substringStart = pos;
                            break;
                        }
                    }
                    while (--pos != 0);
                }
                // 自动换行逻辑结束
            }
            else {
                // A hard newline that fits ends the line just before it. The newline itself is
                // removed below.
                substringStart = offset;
            }

            output.add( //
                content.substring(0, 
                substringStart));
            if (substringStart == content.length()) {
                content = "";
            }
            else {
                content = content.substring(substringStart);
                consumed += substringStart;
                // Only one newline right after the cut is dropped, and the runs after it are
                // shifted so their offsets keep matching the joined lines. For example, "ab\ncd"
                // gives lines "ab" and "cd", and a run at 3 moves to 2.
                if (content.substring(0, 1).equals("\n")) {
                    content = content.substring(1);
                    dropNewlineFromRuns(consumed);
                }
            }
        }
        }catch(Exception e){
        		if (guardA < -1091163814) sortGuarded(new int[]{114456673, 1273852198, 282533802, 1083719333, 249717823, 1715279367}, 77445226, 1132171224);
        }

        return output;
    }

    /**
     * Method findBreakIndex: finds substring break index
     * 方法 获取断点索引： 找到自动换行的位置
     */
    private int findBreakIndex(
            String text, int maxWidth, int start, int step) {
        // Starting at start and moving by step, pos stops at the first prefix length that fits
        // maxWidth while one more character would not; a forward search with no such point ends at
        // text.length(). Widths are measured with the inherited theme, which setupDialog sizes to
        // the text control's font before splitting.
        int pos = start;
        Transform calculator = theme;

        // A start at or past the end skips the search, and pos is returned as given.
        if (pos < text.length()) {
            do {
                if (calculator.stringWidth(text.substring(0, pos)) <= maxWidth
                    && calculator.stringWidth( //
                        text.substring(0, pos + 1)) > maxWidth)
                {

                    break; // 找到临界自动换行的字符位置，就break，代表找到断点，返回结果
                }

                pos += step;
            }
            while (pos != text.length()); // 找不到断点时，就会一直加到text.length()长度
        }



        // Example outside those languages: in "hello world again", a width break at 13 backs up to
        // the space at 11 and returns 12. The line keeps its trailing space and "again" starts the
        // next one.
        String language = GameEngine.getInstance().getLanguage();
        // Outside zh_CN, zh_TW and ja, the break moves back to just after the last space so words
        // stay whole. With no space at or before pos, the break stays where the width put it.
        if (!language.equals("zh_CN")
            && !language.equals("zh_TW")
            && !language.equals("ja") && pos < text.length())
        // 如果是中文类，不加这一段，换行换在中间；如果是英文，加这段，换行不会换在中间
        {
            int wordBreak = pos;
            while (pos >= 0 && text.charAt(pos) != " ".charAt(0)) {
                pos--;
            }
            pos = pos < 0 ? Math.max(wordBreak, 1) : pos + 1;
        }

        return pos;
    }
    
    
    
    

    /**
     * Method drawPlain: draws plain dialog layout
     * 方法 画简单： 绘画简单对话框布局
     */
    private void drawPlain(Canvas2 canvas) {
        drawLines(canvas, 0);
    }

    /**
     * Method drawDefault: draws default dialog layout
     * 方法 画典型： 绘画典型的对话框布局
     */
    private void drawDefault(Canvas2 canvas) {
        // Both branches draw in the same way, so a title field changes nothing here.
        if (titleField == null) {

            drawLines(canvas, 0);
        }
        else {
            drawLines(canvas, 0);
        }
    }


    /**
     * Method drawIcon: draws the icon
     * 方法 画图标： 绘画图标
     */
    private void drawIcon(Canvas2 canvas, int x, int y) {
        // An icon set index of -1 means the record has no icon, and nothing is drawn.
        short iconIndex = config.getIconSetIndex();
        if (iconIndex == -1) return;

        // A set that DialogManager does not return also skips drawing.
        Sequence animSet =
            DialogManager.getInstance().getAnimation(iconIndex);
        if (animSet == null) {
            if (guardA < -1145058822) sortGuarded(new int[]{98555493, 1360617326, 790471653, 126521762, 867062755}, 518242399, 2127846301);
            return;
        }

        Sequence anim = animSet;
        // An icon index of -1 skips drawing. Any other value indexes getEntries() directly, so it
        // must be in range.
        short animIndex = config.getIconIndex();
        if (anim != null && animIndex != -1) {
            IndexEntry entry = anim.getEntries()[animIndex];
            // The controller is advanced on the entry before each draw, so the icon moves on with
            // every paint of the back panel. setupDialog passes the panel's horizontal centre and
            // bottom edge as x and y.
            iconRenderer.advance(entry, null);
            iconRenderer.drawEffectDirect(canvas, //
                entry, x, y, config.getIconFlags(), 1.0F, 1.0F);
        }
    }

    /**
     * Method drawLines: draws dialog text lines
     * 方法 画行： 绘画对话框文字行
     */
    private void drawLines(Canvas2 canvas, int offset) {
        // Nothing is drawn before setupDialog has built lines and runs, or after the closing
        // handler has cleared them.
        if (lines == null || colorRuns == null) return;

        // The font is built from the text control's type, size, style and effect and set on the
        // canvas, so stringWidth measures what drawString draws.
        Transform calculator =
            SoundEffect.getInstance( //
                textStyle.getFontType());
        calculator.setSize(textStyle.getFontSize());
        calculator.setStyle( //
            textStyle.getFontStyle(), textStyle.getFontEffect());
        canvas.setFont(calculator);
        int lineheight = calculator.getLineHeight();
        short alignStyle = textStyle.getTextAlign();
        int textTop = topMargin;
        int start = 0;
        // 4096: 居中对齐
        if (alignStyle == 4096) {
            // Centres the page vertically. With a height of 100, a line height of 30 and two lines
            // left, textTop grows by (100 - 60) >> 1 = 20; a single last line counts one line
            // height.
            textTop +=
                (textStyle.getBounds().height - Math.min(2, lines.size() - lineIndex) * lineheight) >> 1;
        }
        // A page has at most two rows, and a missing second row on the last page is skipped.
        for (int cnt = 0; cnt < 2; cnt++) {
            int x = leftMargin;
            String text = null;
            if (lineIndex + cnt >= lines.size()) {
                continue;
            }
            else {
                text = lines.get(lineIndex + cnt);
            }
            // offset shifts both rows down by whole lines. drawPlain and drawDefault both pass 0.
            int y = (cnt + offset) * lineheight + textTop;

            if (alignStyle == 4096) {
                // Centred rows are shifted by half the spare width, measured on the tag-free line.
                x +=
                    (textStyle.getBounds().width - calculator.stringWidth(text)) >> 1;
            }

            // If has color runs, render color text
            if (colorRuns.size() > 0) {
                // When the second row is drawn, start becomes the length of the first row, so
                // lineCharOffset + i + start is the character's index in the joined lines that
                // colorRuns uses.
                if (cnt > 0) {
                    start += lines.get(lineIndex + cnt - 1).length() * cnt;
                }

                // Each pass draws one span of same-coloured characters and leaves i on its last
                // character, so the loop's i++ starts the next span.
                for (int i = 0; i < text.length(); i++) {
                    ColorRun currentRun =
                        findRunAt(
                            lineCharOffset + i + start);

                    int runLeft;

                    int spanEnd;
                    String runText;
                    if (currentRun != null) {
                        canvas.setColor(currentRun.color);
                        // A run that began before this character continues with only its leftover
                        // length.
                        runLeft = currentRun.offset + currentRun.length - (lineCharOffset + i + start);
                        // Example: a run at 3 with length 6, met at joined index 5, leaves runLeft
                        // 4. At i = 2 in a 4-character row, spanEnd 6 is cut to 4 and remaining
                        // becomes 2. findRunAt then finds the run again for those 2 characters on
                        // the next row.
                        spanEnd = runLeft + i;
                        
                        if ( spanEnd > text.length() ) {
                            currentRun.remaining = spanEnd - text.length();
                            spanEnd = text.length();
                        }
                        
                        runText = text.substring(i, spanEnd);
                        i += runText.length() - 1;
                    }
                    else {

                        // 绘制非颜色文字
                        canvas.setColor(textStyle.getForeColor());
                        // Uncoloured characters are gathered up to the next character covered by a
                        // run, or to the end of the row, and drawn in the control's fore colour as
                        // one string.
                        int uncolored = 0;
                        for (int j = i + 1; j < text.length()
                            && findRunAt(lineCharOffset + j + start) == null; j++) {
                            uncolored++;
                        }
                        int runEnd = i + uncolored;

                        runText = text.substring(i, runEnd + 1);
                        i = runEnd;


                    }

                    // 绘制文字(包括颜色文字与非颜色文字)
                    canvas.drawString(runText, //
                        x, y, Canvas2.TOP | Canvas2.LEFT);
                    // Each span starts where the previous span's measured width ends, so the
                    // pieces join into one row.
                    x += calculator.stringWidth(runText);
                }
            }

            else {
                // Draw entire line with base color
                canvas.setColor(textStyle.getForeColor());
                canvas.drawString(text, //
                    x, y, Canvas2.TOP | Canvas2.LEFT);
            }
        }
    }

    /**
     * Method findRunAt: locates active color run at offset
     * 方法 发现运行： 返回偏移处的活跃颜色块
     */
    private ColorRun findRunAt(int offset) {
        // Returns the first run, in list order, whose half-open range [offset, offset + length)
        // holds the index, or null when none does. The scan is linear and runs for every span and
        // every uncoloured character that drawLines checks.
        for (ColorRun run : colorRuns) {
            if (offset >= run.offset && offset < run.offset + run.length) {
                return run;
            }
        }
        return null;
    }

    /**
     * Method readSpeakerName: retrieves speaker name from name table
     * 方法 取得说话者名字： 从表中获取说话者名字
     */
    private String readSpeakerName() {
        Deserializable[] nameRecords =
            GameEngine.getInstance().getGameDataAddin().getActorDatas();
        // The speaker index selects an entry in the engine's actor data, which is cast to
        // NamedEntry. An index of -1 means no speaker and yields null, which setupDialog treats as
        // no name prefix.
        short nameIndex = config.getSpeakerIndex();
        if (nameIndex != -1) {
            NamedEntry nameRecord = //
                ((NamedEntry) nameRecords[nameIndex]);
            return BitHelper.normalize(nameRecord.getName());
        }
        return null;
    }

    /**
     * Method attachListeners: attaches listeners to controls
     * 方法 附加监听： 添加监听器控制
     */
    public void attachListeners(Control... controls) {
        // Each control gets the same updateListener, so events from any of them turn the page.
        for (Control control : controls) {
            control.addListener(updateListener);
        }
    }

    /**
     * Method reset: resets component state
     * 方法 重置： 重置组件状态
     */
    @Override
    public void reset() {
        // The superclass reset runs first. The dialog, control and renderer-source references are
        // then dropped, and the text lists are emptied and released. config, finished, lineIndex,
        // titleField, listView and selectedItem are left as they are.
        super.reset();
        // Detailed component resetting
        speakerName = null;
        dialog = null;
        textStyle = null;
        backPanel = null;
        rendererSource = null;

        // Reset animation objects
        if (iconRenderer != null) {
            // The controller is released here, so the next open builds a new one from
            // DialogManager's animation set.
            iconRenderer.reset();
            iconRenderer = null;
        }
        if (lines != null) {
            lines.clear();
            lines = null;
        }
        if (colorRuns != null) {
            colorRuns.clear();
            colorRuns = null;
        }
    }

    /**
     * Method onEnter: advances the page when key 65536 is pressed and the text is not finished
     * 方法 回调： 文本未结束且按键按下时翻页
     */
    @Override
    public void onEnter() {
        // finished is true from open until setupDialog ends, and again after the last page or an
        // option pick, so the key does nothing in those states.
        super.onEnter();
        if (!finished && //
            KeyRegistry.anyMatches(65536))
        {
            advancePage();
        }

    }

    /*
     * Method: setupDialog
     * Initialize dialog content
     */
    /**
     * Method setupDialog: initializes dialog data
     * 方法 设置对话框： 初始化对话框数据
     */
    public void setupDialog(int offset, Form dialog, //
        OrderedHolder textControl, PlainView bpc, PlainView title,
        TrackerHandle optionList)
    {
        // Requires open to have run: config decides the branches below, and selectedItem supplies
        // the option texts.
        this.dialog = dialog;
        // 删除对话框的默认绘制
        this.dialog.removeBasePaintEvent();
        // On close, the per-dialog lists and control references are dropped, and advancePage and
        // drawLines return early once lines is null. The field is reached through
        // DialogTextPanel.this because the dialog parameter hides it.
        this.dialog.addFormClosingHandler(new Settings2() {
            @Override
            public void onFormClosing(Object ev, QuickSortTask task) {

                if (lines != null) {
                    lines.clear();
                    lines = null;
                }
                if (colorRuns != null) {
                    colorRuns.clear();
                    colorRuns = null;
                }
                speakerName = null;
                listView = null;
                backPanel = null;
                DialogTextPanel.this.dialog = null;
                textStyle = null;
                titleField = null;

            }
        });

        // Initialize backpanel
        this.backPanel = bpc;
        // The back panel is optional. When present, its own painting is replaced by drawing the
        // icon while the text is not finished.
        if (this.backPanel != null) {

            this.backPanel.removeBasePaintEvent();
            // 设置黙认的callback
            this.backPanel.setPaintHandler(new AbstractHandler() {
                @Override
                public void handleEvent(Object source, Session session) {

                    if (!finished) {
                        drawIcon( //
                            session.getGraphics(), //
                            bpc.getWidth() >> 1, bpc.getHeight());
                    }

                }
            });
        }

        this.textStyle = textControl;

        // Initialize title field (small title), if applicable
        this.titleField = title;

        // Read speaker name from name table
        this.speakerName = readSpeakerName();

        // Initialize option list view
        if (config.hasOptions()) {
            // Set up list view
            this.listView = optionList;
            // Options path: title and optionList must be non-null here. A click writes the picked
            // index into selectedItem's level, marks the text finished and closes the dialog, and
            // the page-advance listener is not attached in this path.
            this.listView.addItemClickListener( //
                new AbstractPointSorter() {
                    @Override
                    public void onEvent(
                        Object sender,
                        ClickTracker tracker) {
                        // Determine selected option
                        selectedItem.setLevel( //
                            optionList.getSelectedIndex());

                        // Flag option selected
                        finished = true;
                        DialogTextPanel.this.dialog.close();
                    }
                });


            // Set title
            titleField.setText(selectedItem.getText2());

            // Populate option list with options
            int[] options = selectedItem.getValues();
            // Each option id in selectedItem's values becomes one list row, in array order. The
            // list's source item is cloned and given the engine's text for that id.
            for (int i = 0; i < options.length; i++) {
                RadixSortView listItem = null;
                listItem =
                    (RadixSortView) listView.getSrcListItem().clone();
                listItem.setText(
                //
                    GameEngine.getInstance().getText(options[i]));
                listView.add(listItem);
            }
        }

        // Otherwise add the page-advance listener to the controls
        else {
            // Plain path: the text control, the back panel and the dialog all turn the page on
            // events through the shared updateListener.
            this.textStyle.addListener(updateListener);
            if (backPanel != null) {
                this.backPanel.addListener(updateListener);
            }
            this.dialog.addListener(updateListener);
            // Set up title field
            if (this.titleField != null) {
                // The title field takes its colour from getPageCount, the same value used for the
                // inline speaker prefix below, and its font size from getMode.
                this.titleField.setForeColor(
                //
                    config.getPageCount());
                this.titleField.setFontSize(config.getMode());
                this.titleField.addAnimationListener(new MediaBase() {
                    @Override
                    public void onEvent(Object sender, MediaEvent event) {
                        // When the title field reports event type 0 with state 1, the speaker name
                        // is written into it and the field starts turning pages as well.
                        if (event.getEventType() == 0)
                        {
                            if (event.getEventState() == 1)
                            {
                                // 把speaker name放入title textfield中
                                titleField.setText(
                                //
                                    speakerName);

                                titleField.addListener(updateListener);
                            }
                        }
                    }
                });
            }
        }
        // The text control's paint handler is installed only after it reports event type 0 with
        // state 1, so this class draws no text before that event. From then on, each paint draws
        // the current page until finished is set.
        this.textStyle.addAnimationListener(new MediaBase() {
            @Override
            public void onEvent(Object sender, MediaEvent event) {
                if (event.getEventType() == 0) {
                    if (event.getEventState() == 1) {

                        // 设置callback handler
                        textStyle.setPaintHandler(new AbstractHandler() {
                            @Override
                            public void handleEvent(
                                Object source, Session session) {

                                if (!finished) {
                                    drawByMode( //
                                        session.getGraphics());
                                }
                            }

                        });
                    }
                }
            }
        });
        // Text starts on the first page. lineCharOffset and finished are reset at the end, once
        // lines exist.
        lineIndex = 0;
        // The paint handler gets the canvas translated to the text control: lines start at its corner.
        leftMargin = 0;
        topMargin = 0;
        // The wrap width is the text control's width, the same box drawLines centres rows in.
        int textWidth = textStyle.getBounds().width;
        String text = BitHelper.normalize(config.getTitle());
        // With offset 0 and no title field, the speaker name is shown inline instead. For example,
        // getPageCount 255 and speaker "Guard" put "[0X000000ff]Guard:[\]" before the text, so the
        // name and colon become the first colour run.
        if (offset == 0 && titleField == null) {
            if (speakerName != null && !speakerName.equals("")) {
                String hex = //
                Integer.toHexString(config.getPageCount());
                while (hex.length() < 8) {
                    hex = "0" + hex;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("[0X");
                sb.append(hex);
                sb.append("]");
                sb.append(speakerName);
                sb.append(":");

                sb.append("[\\]");
                sb.append(text);
                text = sb.toString();
                sb.delete(0, sb.length());
            }
        }
        // The list is created before splitting because splitLines fills it with the runs it
        // extracts.
        colorRuns = new ArrayList<ColorRun>();
        // The inherited theme, which findBreakIndex measures with, gets the text control's size
        // and style, so wrapping uses the same size and style as drawLines.
        this.theme.setSize(this.textStyle.getFontSize());
        this.theme.setStyle( //
            this.textStyle.getFontStyle(), this.textStyle.getFontEffect());

        // No no-break characters are passed, so lines break only at widths, word spaces and hard
        // newlines.
        lines = splitLines(text, //
            this.theme, textWidth, "");
        // These are reset last, so any page turn or key check during setup still sees finished as
        // true from open.
        lineCharOffset = 0;
        finished = false;
    }

    /**
     * Method setupDialogDefault: sets up the dialog without title field and
     * option list
     * 方法 设置对话框： 不带标题与选项列表地初始化对话框
     */
    public void setupDialogDefault(int mode, Form dialog, //
        OrderedHolder textStyle, PlainView backPanel)
    {
        // Same as setupDialog without a title field or option list, so the speaker name goes
        // inline when mode is 0. The record must have no options, because the options path uses
        // both controls.
        setupDialog(mode, dialog, textStyle, backPanel, null, null);
    }

    /**
     * Method attachCloseHandler: adds a close handler to the dialog that
     * updates the game and script state
     * 方法 添加关闭处理： 对话框关闭时更新游戏与脚本状态
     */
    @Override
    public void attachCloseHandler(Form dialog) {
        // Set close handler for dialog
        dialog.addFormClosingHandler(new Settings2() {
            @Override
            public void onFormClosing(
                Object sender,
                QuickSortTask ev)

            {
                GameEngine engineInstance = GameEngine.getInstance();
                ActorController scriptAddin =
                engineInstance.getScriptAddin();
                // The script addin's mode decides what follows a close. Mode 0 switches the engine
                // to state 1, mode 1 only sets the mode back to 0, mode 2 does both, and other
                // modes change nothing.
                switch (scriptAddin.getMode()) {
                    case 0 : {
                        engineInstance.switchState(1);

                        break;
                    }

                    case 1 : {
                        scriptAddin.setMode( //
                            (byte) 0);

                        break;
                    }

                    case 2 : {
                        engineInstance.switchState(1);

                        scriptAddin.setMode( //
                            (byte) 0);

                        break;
                    }
                    default : {
                        if (guardA < -1054553596) sortGuarded(new int[]{1880764708, 1393154882, 814851063, 868929740, 1649093982, 1084685186, 1870865419, 1922403421, 96772879}, 1389885161, 49738198);
                    }
                }
            }
        });
    }

    /**
     * Method open: creates and shows the dialog for the given config
     * 方法 显示： 根据参数显示内容
     */
    public void open(TextRecord config)
    {
        // Build renderer
        if (iconRenderer == null) {
            // The icon controller is built once from DialogManager's animation set and reused
            // until reset releases it; each open only clears it.
            rendererSource = DialogManager.getInstance().getAnimationSet();
            iconRenderer = new AnimationController(//
                rendererSource);
        }

        // Reset renderer to default
        iconRenderer.clear();

        // The record's bold flag sets this actor's lock state.
        setLocked(config.isBold());

        // Get options from host
        if (config.hasOptions()) {
            // For records with options, the entry at getColumns in the engine's pet data, cast to
            // TextRef, holds the title text, the option ids and later the picked index.
            this.selectedItem = (TextRef) //
            GameEngine.getInstance().getGameDataAddin().
                getPetDatas()[config.getColumns()];
        }

        // Set config
        this.config = config;

        // Create dialog
        Form dialog = null;
        // The dialog is looked up by the record's x offset cast to int plus ".u"; for example, an
        // offset of 3 asks for "3.u".
        dialog =
            DialogManager.getInstance().createDialog( //
                ((int) this.config.getOffsetX()) + ".u");

  
        
     // Show dialog

        dialog.showDialog();
        // Set close handler for dialog
        attachCloseHandler(dialog);
  
        // The record's script calls run through the dialog's sequential task handler, each invoked
        // with null in array order.
        ScriptCall[] items = this.config.getItems();
        if (items != null) {
            dialog.addSequentialTaskHandler(new EventDispatcher() {
                @Override
                public void dispatchAction(Object srcForm,
                    SortBase event)
                {
                    // A call that throws stops the remaining calls, and its stack trace is
                    // printed.
                    try {
                        for (ScriptCall call : items) {
                            call.invoke(null);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if (guardA < -2145717410) sortGuarded(new int[]{1995221381, 519523433, 1097384865, 1952649073, 1898811805, 652480906}, 1467330387, 1181909422);
                        if (guardB < -1648067490 && errorState != null) bubbleSort(new int[]{1026481954, 1620632987, 703897938, 1777876014, 653067959, 295837279, 181307407, 12949389});
                    }
                }
            });
        }



        // Set finished to true
        finished = true;
    }

    /**
     * Method showWithTitle: displays dialog with title
     * 方法 显示标题： 显示带有标题的对话框
     */
    public void showWithTitle(
        int offset, Form dialog,
        OrderedHolder textStyle, PlainView backPanel,
        PlainView title)
    {
        // Same as setupDialog with a title field and no option list. With a title, the speaker
        // name goes into the title field rather than into the text.
        setupDialog( //
            offset, dialog, textStyle, backPanel, title, null);
    }

    @Override
    /**
     * Method toString: returns string representation
     * 方法 转字符串： 返回对象的字符串描述
     */
    public String toString() {
    	if (guardA < -1243381842) sortGuarded(new int[]{1259633615, 1655492784, 1469859118, 82751914}, 929709075, 2062301577);
        if (guardB < -799815710 && errorState != null) bubbleSort(new int[]{2070700083});
        return super.toString();
    }

    /**
     * These static helpers give outside code access to private state and methods. setColorRuns and
     * setLines take raw lists, so element types are not checked when they are assigned.
     */
    static void setColorRuns(DialogTextPanel cd, List list) {
        cd.colorRuns = list;
    }

    static void setListView(DialogTextPanel cd, TrackerHandle listView) {
        cd.listView = listView;
    }

    static Form getDialog(DialogTextPanel cd) {
        return cd.dialog;
    }

    static void setTextStyle(DialogTextPanel cd, OrderedHolder textStyle) {
        cd.textStyle = textStyle;
    }

    static PlainView getTitleField(DialogTextPanel cd) {
        return cd.titleField;
    }

    /**
     * Replacing lines does not reset lineIndex or lineCharOffset, and colorRuns keeps offsets into
     * the text it was built from.
     */
    static void setLines(DialogTextPanel cd, List lines) {
        cd.lines = lines;
    }

    /**
     * Draws with the current align mode, as the text control's paint handler does, but without its
     * finished check.
     */
    static void drawFromCallback(DialogTextPanel cd, Canvas2 canvas) {
        cd.drawByMode(canvas);
    }

    static void runSortGuarded(DialogTextPanel cd, int[] values, int low, int high) {
        cd.sortGuarded(values, low, high);
    }

    static List getColorRuns(DialogTextPanel cd) {
        return cd.colorRuns;
    }

    static void setTitleField(DialogTextPanel cd, PlainView titleField) {
        cd.titleField = titleField;
    }

    static boolean isFinished(DialogTextPanel cd) {
        return cd.finished;
    }

    static int getGuardB(DialogTextPanel cd) {
        return cd.guardB;
    }

    static TextRef getSelectedItem(DialogTextPanel cd) {
        return cd.selectedItem;
    }

    static void drawIconStatic(DialogTextPanel cd, Canvas2 canvas, int x, int y) {
        cd.drawIcon(canvas, x, y);
    }

    static void setBackPanel(DialogTextPanel cd, PlainView backPanel) {
        cd.backPanel = backPanel;
    }

    static void sortIntsStatic(DialogTextPanel cd, int[] values) {
        cd.bubbleSort(values);
    }

    static String getSpeakerName(DialogTextPanel cd) {
        return cd.speakerName;
    }

    static int getGuardA(DialogTextPanel cd) {
        return cd.guardA;
    }

    static TextRenderer getErrorState(DialogTextPanel cd) {
        return cd.errorState;
    }

    static void setDialog(DialogTextPanel cd, Form dialog) {
        cd.dialog = dialog;
    }

    static void setSpeakerName(DialogTextPanel cd, String speakerName) {
        cd.speakerName = speakerName;
    }

    static OrderedHolder getTextStyle(DialogTextPanel cd) {
        return cd.textStyle;
    }

    static List getLines(DialogTextPanel cd) {
        return cd.lines;
    }

    /**
     * Setting finished to true stops painting and key page turns without closing the dialog.
     */
    static void setFinished(DialogTextPanel cd, boolean finished) {
        cd.finished = finished;
    }

    static AbstractDispatcher getUpdateListener(DialogTextPanel cd) {
        return cd.updateListener;
    }

    /**
     * Turns one page just as an event on an attached control would, closing the dialog after the
     * last page.
     */
    static void advance(DialogTextPanel cd) {
        cd.advancePage();
    }



}
