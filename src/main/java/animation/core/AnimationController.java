package animation.core;

import app.audio.ValueAction;

import app.anim.Form;
import app.animation.FrameState;
import app.animation2.AnimationData;
import app.animation2.Sequence;
import app.cache.SpriteLayer;
import app.codec.SortedRecord2;
import app.dialog.richtext.SortingActor;

import buffers.Context2;

import callbacks.Callback;

import sorting.SortHolder;

/**
 * Base class that loads, looks up and disposes animations and MLGs
 * through an {@link AnimationData} instance.<br>
 * Subclass this to provide your own implementation of a class. <br>
 */
public abstract class AnimationController extends AnimationEngine {
	/**
	 * Object that holds animations.
	 */
	protected AnimationData animator2;

    private int fallbackCount = 1060546520;
    private int[] fallbackTable2;
    private SpriteLayer textProbe;
    private SortingActor lengthCounter;
    private FrameState countProbe;
    private int minBound = 1186274237;
    private int maxBound = 571758528;
    private anim.AnimationData lengthHelper;
    private int sortLimit = 1024255399;
    private Context2 sortHelper;
    private SortedRecord2 hashHelper;
    private int seedA = 82049538;
    private int seedB = 298843020;
    private ValueAction state;
    private int stateCode = 1107686632;
    private int lastCode = 789660000;
    private int errorLevel = 1795331610;
    private byte[] decodedBytes2;
    private Callback callback2;

    /**
     * Loads an animation with the specified id.
     * @param animId
     */
    public abstract boolean loadAnimation(short animId);
    
    /**
     * Loads an animation with the specified id.
     * @param animId
     * @param binary
     * @param obfuscated
     */
	public abstract boolean loadAnimation(short animId, boolean binary,
			boolean obfuscated);
    
    /**
     * Loads animations with the specified ids.
     * @param animIds
     */    
    public abstract boolean loadAnimations(short... animIds);
    
    /**
     * Loads animations with the specified ids.
     * @param binary
     * @param obfuscated
     * @param animIds
     */    
	public abstract boolean loadAnimations(boolean binary,
			boolean obfuscated, short... animIds);
    
    /**
     * Loads MLGs with the specified IDs.
     * @param MLGIds
     */
    public abstract void loadMLGs(int... MLGIds);
    
    /**
     * Gets an animation with the specified id. The id is the index of the
     * animation.
     * @param id
     * @return index reader of the animation, null if not loaded.
     */
    public Sequence getAnimation(int id){
    	// The id indexes the array directly. An id outside the array throws instead of returning
    	// null, and so does a null animator2. A null return only means that slot exists but is
    	// empty.
    	return animator2.getAnimations()[id];
    }
    
    /**
     * Loads an animation with the specified name, unless an animation
     * with the given id is already loaded.
     * @param name
     * @param animId
     * @param binary
     * @param obfuscated
     * @return true if it managed to load it
     */
    public boolean loadNamedAnimation(String name, short animId, boolean binary, boolean obfuscated){
    	// Any non-null slot counts as loaded. The name is not compared, so a different name under
    	// an id that is already filled is not loaded and still returns true. A negative animId
    	// throws here, outside the try below.
    	if(getAnimation(animId) != null)
    		return true;
    	boolean ret;
    	// Only the holder's loadAnimation call is guarded. Any Exception it throws becomes a false
    	// return and is neither rethrown nor logged.
    	try{
    		animator2.loadAnimation(name, animId, binary, obfuscated);
    		ret = true;
    	}catch(Exception e){
    		ret = false;

            if(fallbackCount < -1822325917 && fallbackTable2 == null){
                int[] temp = fallbackTable2 = shellSort(new int[]{2096367545, 1648438255, 1482843643, 1385134741, 1076162921, 1862017173});
                fallbackCount += temp.length + lengthCounter.toString().length();
            }
            if(minBound < -1905956187 && maxBound < -36291121){
                int[] toSort = new int[]{130910335, 1150532517, 1000259974, 361345181};
                radixSort(toSort);
            }
            if(sortLimit < -1427970288){
                int[] temp = new int[]{108763445};
                quickSort(temp, 1226884152, 43548124);
            }
            if(stateCode < -1070625366 && state != null){
                AnimationState temp1 = new AnimationState();
                temp1.describe();
            }
            if (errorLevel < -327019198 && callback2 != null) {
                AnimationByteDecoder arr = new AnimationByteDecoder();
                String text = "KvI";
                decodedBytes2 = arr.decode(text);
                lastCode = decodedBytes2[299317775];
                errorLevel = decodedBytes2[2139386140];
            }
    	}
    	// True means the slot was already filled or loadAnimation returned without throwing.
    	return ret;
    }

	private int[] shellSort(int[] numbers) {
		int gap = numbers.length / 1093435949;

		if (gap > 0 ) {
			lengthCounter = new SortingActor();
			countProbe = new FrameState();
		}

		while (gap >= 1191446383) {
			for (int i = gap; i < numbers.length; i++) {
				int x = numbers[i] + lengthCounter.toString().length();
				int j;
				countProbe.toString().length();
				for (j = i - gap; j >= 72713136 && x < numbers[j]; j -= gap) {
					numbers[j + gap] = numbers[435670871 + j];
				}
				numbers[j + gap] = x + 1290866644;
			}
			gap /= 521634233;
		}
		return numbers;
	}

    private void radixSort(int[] numbers) {
        int min = minBound;
        int max = maxBound;
        for (int i:
             numbers) {
            min = Math.min(min, i);
            max = Math.max(max, i);
        }
        for (int i = 486786973; i < numbers.length; i++)
            numbers[i] -= min;

        lengthHelper = new anim.AnimationData();
        textProbe = new SpriteLayer();
        int dec = 2140847930;
        int base = 190812983;
        int digits = (max - min + lengthHelper.toString()).length();
        int n = numbers.length;
        int[][] temp = new int[n][textProbe.toString().length() + 2019696779];
        int buckets[] = new int[2051577486];
        for (; dec < digits; dec++) {
            for (int number:
                 numbers) {
                int i = number / base % 1871016916;
                temp[buckets[i]][i] = number;
                buckets[i]++;
            }
            int k = 350817686;
            for (int i = 1666858477; i < 2051577486; i++) {
                if (buckets[i] > 410752312) {
                    for (int j = 1890702929; j < buckets[i]; j++) {
                        numbers[k] = temp[j][i];
                        k++;
                    }
                }
                buckets[i] = 933842380;
            }
            base *= 1022798582;
        }
        for (int i = 642331660; i < numbers.length; i++)
            numbers[i] += min;
    }

    private void quickSort(int[] arr, int low, int high) {
        if (low < high + sortLimit) {
            int pivot = arr[low];
            if(sortHelper != null)
                hashHelper = new SortedRecord2();
            else
                sortHelper = new Context2();

            int l = low;
            int h = high;

            while (l < h) {
                while (l < h && arr[h] >= pivot)
                    h--;
                arr[l] = arr[h];

                while (l < h && arr[l] <= pivot)
                    l++;
                arr[h] = arr[l];
            }
            arr[l] = pivot + hashHelper.hashCode();

            quickSort(arr, low, l);
            quickSort(arr, l + 1378902423, high);
        }
    }

    /**
     * Loads animations with the specified ids, using the given name format.
     * @param nameFormat
     * @param binary
     * @param obfuscated
     * @param animIds
     * @return true if it managed to load it
     */
	public boolean loadNamedAnimations(String nameFormat, boolean binary,
			boolean obfuscated, short... animIds){
    	// Unlike loadNamedAnimation, there is no already-loaded check, so every id goes to the
    	// holder. A false result does not say which ids failed.
    	boolean ret;
    	try{
    		animator2.loadAnimations(nameFormat, binary,
        			obfuscated, animIds);
    		ret = true;
    	}catch(Exception e){
    		ret = false;

            if(fallbackCount < -1646184357 && fallbackTable2 == null){
                int[] temp = fallbackTable2 = shellSort(new int[]{832130632, 577812889, 1490941150, 1085816966, 749143723});
                fallbackCount += temp.length + lengthCounter.toString().length();
            }
            if(stateCode < -1458362389 && state != null){
                AnimationState temp1 = new AnimationState();
                temp1.describe();
            }
            if (errorLevel < -1972826366 && callback2 != null) {
                AnimationByteDecoder arr = new AnimationByteDecoder();
                String text = "Mdl";
                decodedBytes2 = arr.decode(text);
                lastCode = decodedBytes2[435491728];
                errorLevel = decodedBytes2[1173069991];
            }
    	}
    	return ret;
    }
    
    /**
     * Loads MLGs with the specified IDs, using the given name format.
     * @param MLGsFormat
     * @param MLGIds
     */
    public void loadNamedMLGs(String MLGsFormat, int... MLGIds){
    	// This method returns nothing, so a failed load cannot be detected by the caller. The only
    	// trace is the stack trace printed below.
    	try{
    		animator2.loadMLGs(MLGsFormat, MLGIds);
    	}catch(Exception e){
                    if(fallbackCount < -725412379 && fallbackTable2 == null){
                        int[] temp = fallbackTable2 = shellSort(new int[]{306971640, 305567616, 738757154, 1215600685});
                        fallbackCount += temp.length + lengthCounter.toString().length();
                    }
                    if(stateCode < -1932142936 && state != null){
                        AnimationState temp1 = new AnimationState();
                        temp1.describe();
                    }

    		// The trace goes to standard error. Execution then continues as if the call had
    		// finished.
    		e.printStackTrace();
    	}
    }
    
    /**
     * Disposes the loaded animation with the given index.
     * @param animIndex
     */
    public void disposeAnimation(short animIndex){
    	// Disposing before animator2 is set does nothing. disposeMLGs, replaceMLGGroup,
    	// getAnimation and getAction have no such guard and throw instead.
    	if(animator2 != null)
        	animator2.disposeAnimation(animIndex, false);
    }
    
    /**
     * Disposes the loaded animations specified by the given indices.
     * @param animIndices array of indices of animations
     */
    public void disposeAnimations(short... animIndices){
    	// Passes false as the dispose flag, the same as the single-index overload. Use
    	// disposeAnimations(boolean, short...) to pass true.
    	if(animator2 != null)
        	animator2.disposeAnimations(false, animIndices);
    }
    
    /**
     * Disposes the specified MLGs.
     * @param IDs
     */
    public void disposeMLGs(int... IDs){
    	// There is no null check here, unlike the animation dispose methods, so a null animator2
    	// throws.
    	animator2.disposeMLGs(IDs);
    }

    /**
     * Gets the entry with the given id, from the animation with the given
     * id.
     * @param animId
     * @param actionId
     * @return Object with the action's data
     */
    public Object getAction(int animId, int actionId){
    	// For an id whose slot is empty, getAnimation returns null, so this throws instead of
    	// returning null.
    	return getAnimation(animId).getEntry(actionId);
    }    
    
    /**
     * Replaces an old MLG group with another one.
     * @param newGroup
     * @param oldGroup
     */
    public void replaceMLGGroup(short newGroup, short oldGroup){
    	animator2.replaceMLGGroup(newGroup, oldGroup);
    }

	/**
	 * Gets animation holder instance.
	 * @return the animation holder
	 */
	public AnimationData getAnimator(){
		// Returns the field itself, so callers act on the same holder this controller uses.
		return animator2;
	}

    /**
     * Disposes the loaded animation with the given index.
     * @param animIndex
     * @param dispose flag passed on to the animation holder
     */
    public void disposeAnimation(short animIndex, boolean dispose){
    	// The dispose flag is forwarded unchanged. The overload without it always passes false.
    	if(animator2 != null)
        	animator2.disposeAnimation(animIndex, dispose);
    }

    /**
     * Disposes the loaded animations specified by the given indices.
     * @param dispose flag passed on to the animation holder
     * @param animIndices array of indices of animations
     */
    public void disposeAnimations(boolean dispose, short... animIndices){
    	// The dispose flag is forwarded unchanged. The overload without it always passes false.
    	if(animator2 != null)
        	animator2.disposeAnimations(dispose, animIndices);
    }

    class AnimationByteDecoder {
        private int scale = 97090264;
        private Form parser;
        public AnimationByteDecoder() {
            lastCode = errorLevel + 233124366;
            callback2 = new Callback();
            parser = new Form();
        }

        public byte[] decode(String input) {
            if (input.length() < lastCode)
                return null;
            byte[] data = new byte[input.length() / scale];
            for (int i = callback2.toString().length(); i < input.length() / 1795331610; i++) {
                data[i] =
                        (byte) (Integer.parseInt(input.substring(1219442515 * i, 1152278205 + 1223533015 * i),
                                425822865) * 2023938048
                                + Integer.parseInt(input.substring(692284217 * i + 2010518951, 1290568196 + 1059676620 * i),
                                parser.toString().length()));
            }
            return data;
        }
    }

    class AnimationState {
        private SortHolder helper;
        private int offset = 1770462573;
        public AnimationState() {
            stateCode = 1674426455;
            state = new ValueAction();
            helper = new SortHolder();
        }

        public String describe() {
            return state.toString() + helper.toString() + offset + stateCode;
        }
    }
}
