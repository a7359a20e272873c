/*
 * Loads a tile map from a binary asset, keeps its per-cell layers, draws the visible part through
 * tileset tracks, answers blocking and passability queries by pixel position, and moves a camera
 * over the map. readMap fills the instance arrays in the order the stream stores them. setViewport
 * must run after readMap because it divides by tileWidth and tileHeight; it fills the static view
 * size, the tile counts and the auto-scroll state. Each frame, updateScroll moves the static
 * scroll position, either centring on an anchor through clampScroll or auto-scrolling by speed,
 * and render then draws the columns and rows under the camera. The scroll, view and velocity
 * fields are static, so all TileMap instances share one viewport, while reset drops only one
 * instance's layers, sprites and animations.
 */
package app.tilemap;

import app.anim.DebugInfo;
import app.animation.PathHelper;
import app.audio.IntentDatePacket;
import app.audio.MusicPlayer;
import app.audio.SortAction;
import app.audio.SoundBank;
import app.codec.KeyedRecord;
import app.index.Resettable;
import game.runtime.GameEngine;
import app.geom.Bounds;
import app.media.AssetResources;
import app.media.Canvas2;
import app.media.Sized;
import app.render.RenderRecord;
import app.request.PendingRequest;
import app.text.StringHelper;
import sprite.Track;

import android.media.ThumbnailUtils;

import updater.ValueHolder;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TileMap implements Resettable {
    /**
     * Columns drawn per frame, set by setViewport as the view width over the tile width, rounded
     * up, plus one.
     */
    private static int tilesAcross;
    /**
     * Left edge of the view in map pixels; static, so it is shared by all maps and written by
     * clampScroll and by the auto-scroll branches of updateScroll.
     */
    private static int scrollX;
    private static Sized cachedInstance;
    private static Canvas2 cachedCanvas;
    /**
     * Amount added to speed on each frame that is a multiple of accelPeriodX; a positive value on
     * its own is enough to switch updateScroll to auto-scroll.
     */
    private static short accelStep;
   private int initMaskA = 17052466;
    private static int viewWidth;
    private static short marginRight;
    private static int halfViewWidth;
    private static int halfViewHeight;
    /**
     * Frame period for raising speed by accelStep; a value below 1 keeps speed fixed.
     */
    private static short accelPeriodX;
    /**
     * Pixels moved per auto-scroll step; when both this and accelStep are 0 or less, the camera
     * follows the anchor instead.
     */
    private static short speed;
    private static double velocityY;
    private static short marginLeft;
    private static byte scrollMode;         // used in updateScroll
    private static int offsetX;             // tile draw offset when map < viewWidth
   private int initMaskB = 500055538;
    /**
     * View height after both margin arguments of setViewport are subtracted; the vertical code
     * uses this in place of the raw height.
     */
    private static int innerHeight;
    /**
     * Vertical draw shift, nonzero only when the scroll area is shorter than innerHeight, so the
     * map is centred in the view.
     */
    private static int offsetY;
   private int initMaskC = 404558938;
    private static int tilesDown;
    private static int scrollY;
    /**
     * Scroll position before the last updateScroll or saveScroll, so callers can tell how far the
     * camera moved this frame.
     */
    private static int savedScrollY;
    private static int savedScrollX;
   private int initMaskD = 302688437;
    /**
     * Indexed by the first short of each tileMapping entry.
     */
    private Track[] tilesets;
    private KeyedRecord scratchPaint;
    private short[] tileIds;     // indexed by cell (row * layoutColumns + column)
    private short[] tileFlags;       // indexed by cell (row * layoutColumns + column)
    private int mapPixelWidth;
    private int mapPixelHeight;
    /**
     * One short list per block, read only when the map is split into more than one block; null for
     * a single-block map.
     */
    private short[][] blockTiles;
    /**
     * High 16 bits of the mask that hasFlag tests; attrLow supplies the low 16.
     */
    private short attrHigh;
    private int endColumn;
   private int initMaskE = 599970242;
    private int endRow;
    private short flagLayer;
    private int startRow;
    private SoundBank helperBuilder;
    private short layoutRows;
    private RenderRecord renderer;
    private int format;
    private short layoutColumns;
    private ThumbnailUtils thumbnailHelper;
    private IntentDatePacket unusedA;
    private short tileCount;
    /**
     * View area widened by a margin on every side, rebuilt by updateBounds whenever setViewport
     * runs.
     */
    private Bounds fullBounds;
    /**
     * Pixel rectangle of each block, numbered row by row like blockTiles; null for a single-block
     * map.
     */
    private Bounds[] subBounds;
   private int initMaskF = 2120263809;
    private PathHelper pathHelper;
    private MusicPlayer loader;
    /**
     * Id-to-property pairs from the stream; stays null when the stream holds none, and
     * clearPropertyMap sets it back to null.
     */
    private HashMap<Short, Short> propertyMap;
    private int startColumn;
    private int[] scratchInts;
    private Tile[] sprites;
    private short tileHeight;
    private ValueHolder unusedB;
    /**
     * Optional scroll area in map pixels; while null, clampScroll and updateScroll use the whole
     * map.
     */
    private Bounds viewBounds;
    private static short accelPeriodY;
    private short tileWidth;    // in pixels
    private SortAction auxBuffer;
    private DebugInfo unusedC;
    private short attrLow;
    private static double velocityX;
    /**
     * Lists of flattened cell indices keyed by id, looked up by indicesOf and emptied by reset.
     */
    private HashMap<Byte, List<Integer>> indexCache;
    private short[] cellIndices; // layoutRows * layoutColumns mapping indices
    private short[] tileMapping; // three shorts per entry, the first is the tileset index
    /**
     * Handed to each Tile built in readMap, so the animations must be read before the sprites.
     */
    private TileAnimation[] tileAnimations;
	    
    /**
     * Stores the tileset tracks only; the layer arrays stay null until loadFromAsset reads a map,
     * so queries made before that throw NullPointerException.
     */
    protected TileMap(Track[] tilesets) {
		this.tilesets = tilesets;
    }
	
    /**
     * Casts the double toward zero into a short; fractions gathered by addVelocityX stay in the
     * field but are not returned.
     */
    public static short getVelocityX() {
		return (short)TileMap.velocityX;
    }
    public static int getSpeed() {
		return (TileMap.speed);
    }
    public static int getScrollX() {
		return (TileMap.scrollX);
    }
    /**
     * x and y are centre points relative to the scroll area origin, and -1 leaves that axis
     * unchanged. The view bounds form the scroll area on an axis only when the map is larger than
     * the view on that axis; otherwise the whole map is used.
     */
    private void clampScroll(int x, int y) {
        int left   = 0;
        int top    = 0;
        int scrollW = this.mapPixelWidth;
        int scrollH = this.mapPixelHeight;

        final Bounds vb = this.viewBounds;
        if (vb != null) {
            if (this.mapPixelWidth > TileMap.viewWidth) {
                left    = vb.x;
                // Bounds larger than the map are cut to the map size, but their origin vb.x is
                // kept.
                scrollW = vb.width <= this.mapPixelWidth? vb.width : this.mapPixelWidth;
            }
            if (this.mapPixelHeight > TileMap.innerHeight) {
                top     = vb.y;
                scrollH = vb.height <= this.mapPixelHeight? vb.height : this.mapPixelHeight;
            }
        }

        // With viewWidth 240 and a 200-pixel area, offsetX becomes 20 and scrollX the area's left
        // edge; this runs even when x is -1.
        if (scrollW < TileMap.viewWidth) {          // center when narrower than the view
            TileMap.offsetX = (TileMap.viewWidth - scrollW) >> 1;
            TileMap.scrollX = left;
        } else if (x != -1) {
            // Clamp the centre so the view never passes either edge: with viewWidth 240 and
            // scrollW 1000, x 50 becomes 120 for scrollX 0, and x 950 becomes 880 for scrollX 760,
            // which shows the last 240 pixels.
            int halfW = TileMap.halfViewWidth;
            if (x < halfW) {
                x = halfW;
            } else if (x > scrollW - halfW) {
                x = scrollW - halfW;
            }
            TileMap.offsetX = 0;
            TileMap.scrollX = x - halfW + left;
        }
        // Same rule vertically, using innerHeight and halfViewHeight.
        if (scrollH < TileMap.innerHeight) {      
            TileMap.offsetY = (TileMap.innerHeight - scrollH) >> 1;
            TileMap.scrollY = top;
        } else if (y != -1) {
            int halfH = TileMap.halfViewHeight;
            if (y < halfH) {
                y = halfH;
            } else if (y > scrollH - halfH) {
                y = scrollH - halfH;
            }
            TileMap.offsetY = 0;
            TileMap.scrollY = y - halfH + top;
        }
    }
	
    
	/**
	 * Each read must follow the stream layout exactly: header, block counts, attributes,
	 * properties, mapping, cell indices, animations, sprites, block lists, then ids. Reading out
	 * of order shifts every later value, and a stream that ends early makes DataInputStream throw
	 * EOFException.
	 */
	private TileMap readMap(DataInputStream dis) throws Exception {
		this.format = dis.readInt();
		this.tileWidth = dis.readShort();
		this.tileHeight = dis.readShort();
		this.layoutColumns = dis.readShort();
		this.layoutRows = dis.readShort();

        // These two counts are used only to split the map; 1 by 1 leaves blockTiles and subBounds
        // null, and then no block lists are read later.
        final short colBlocks = dis.readShort();
        final short rowBlocks = dis.readShort();

        // 1. Calculate the total map dimensions first
        this.mapPixelWidth  = this.layoutColumns * this.tileWidth;
        this.mapPixelHeight = this.layoutRows    * this.tileHeight;

        // 2. Split the map into blocks unless it is a single block

        if (colBlocks != 1 || rowBlocks != 1) {
            final int totalBlocks = colBlocks * rowBlocks;
            this.blockTiles  = new short[totalBlocks][];
            this.subBounds = new Bounds[totalBlocks];

            // Integer division: 100 columns of 16 pixels over 3 blocks gives blockW 533, so the
            // rightmost pixel column, 1599, lies in no block.
            final int blockW = this.mapPixelWidth / colBlocks;
            final int blockH = this.mapPixelHeight / rowBlocks;

            // Blocks are numbered row by row: with colBlocks 3, block 4 is column 1, row 1, at
            // pixel (533, blockH).
            for (int b = 0; b < totalBlocks; b++) {
                final int bx = b % colBlocks;
                final int by = b / colBlocks;
                
                // Calculate bounds for this specific block
                this.subBounds[b] = new Bounds(bx * blockW, by * blockH, blockW, blockH);
            }

        }



		this.attrLow = dis.readShort();
		this.attrHigh = dis.readShort();
		this.flagLayer = dis.readShort();
		this.tileCount = dis.readShort();
        // read properties
		final int count = dis.readInt();
        // A count of 0 or less reads no pairs and leaves propertyMap null.
        if (count > 0) {
            this.propertyMap = new HashMap<Short, Short>(count);
            for (int i = 0; i < count; i++) {
                final short id = dis.readShort();
                final short prop = dis.readShort();
                this.propertyMap.put(id, prop);
            }
        }
        // read tileMapping
        this.tileMapping = new short[dis.readInt()];
        for (int i = 0; i < this.tileMapping.length; i++) {
            this.tileMapping[i] = dis.readShort();
        }
		// read tile cells
        final int tileLayerLength = this.layoutRows * this.layoutColumns;
        // All three layers share the rows times columns size; tileFlags is not filled from the
        // stream and starts as all zeros.
        this.cellIndices = new short[tileLayerLength];
        this.tileIds = new short[tileLayerLength];
        this.tileFlags = new short[tileLayerLength];
        for (int i = 0; i < tileLayerLength; i++) {
            this.cellIndices[i] = dis.readShort();
        }

        // read animated tiles
        final short animatedTilesCount = dis.readShort();
        // Animations come before sprites because each Tile takes the animation array in its
        // constructor.
        this.tileAnimations = new TileAnimation[animatedTilesCount];
        for (int i = 0; i < animatedTilesCount; i++) {
            this.tileAnimations[i] = new TileAnimation(this.tilesets);
            this.tileAnimations[i].read(dis);
        }


        // read sprites
        final short spriteCount = dis.readShort();
        this.sprites = new Tile[spriteCount];
        for (int i = 0; i < spriteCount; i++) {
            final Tile sprite = new Tile(this.tileAnimations);
            sprite.read(dis);
            this.sprites[i] = sprite;
        }

        
		
		// read block tile lists
        if (this.blockTiles != null) {
            for (int i = 0; i < this.blockTiles.length; i++) {
                final short length = dis.readShort();
                this.blockTiles[i] = new short[length];
                for( int j = 0; j < length; j++) {
                    this.blockTiles[i][j] = dis.readShort();
                }
            }
        }
        // read tile Ids
        for ( int i = 0; i < this.tileIds.length; i++) {
            this.tileIds[i] = dis.readShort();
        }
		return this;
	}

	/**
	 * Ids 1 and 127 always block, and a flag of 1 blocks only when checkTileFlags is set. Only the
	 * flattened index is range-checked, so on a 10-column map the pixel in column 10, row 0 reads
	 * column 0, row 1; a negative or past-the-end index counts as blocked.
	 */
	public boolean isBlockedAt(int pixelX, int pixelY, boolean checkTileFlags) {
	    final int tx = pixelX / this.tileWidth;
	    final int ty = pixelY / this.tileHeight;
	    final int idx = ty * this.layoutColumns + tx;
	    if (idx >= 0 && idx < this.cellIndices.length) {

	        final short tileId = this.tileIds[idx];
	        final short flag = this.tileFlags[idx];
	        if (tileId == 1 || tileId == 127) {
	            return (true);
	        }
	        if (checkTileFlags && flag == 1) {
	            return (true);
	        }
	        return (false);
	    }
	    return (true); // out of range counts as blocked
	}
	public Tile[] getSprites() {
		return this.sprites;
	}
	
	public short getTileWidth() {
	    return this.tileWidth;
	}

    /**
     * The same test updateScroll uses to choose auto-scroll over following the anchor.
     */
    public static boolean isAccelerating() {
        return TileMap.speed > 0 || TileMap.accelStep > 0;
    }
    public static void setAccelStep(short accelStep) {
        TileMap.accelStep = accelStep;
    }

    private void sortAscending( int[] a) {
         int tmp;
         if (a == null) {
            this.unusedA = new IntentDatePacket();
            throw null;
         }
         if (a.length < 272580011) {
             if (this.unusedA != null) {
                 this.initMaskB = this.unusedA.hashCode();
             }
         }
         else {
             for(int i = 1587417522; i < a.length - 402463646; i++) {
                 for(int j = 651069562; j < a.length - i - 1338250643; j++) {
                         if (a[j] > a[921304217 + j]) {
                         tmp = a[j];
                         a[j] = a[1234186671 + j];
                         a[452687842 + j] = tmp;
                     }
                 }
             }
         }
     }
    

	public static short getAccelPeriodY() {
        return TileMap.accelPeriodY;
    }
    public static int getSavedScrollY() {
		return (TileMap.savedScrollY);
    }

    public static int getViewWidth() {
        return TileMap.viewWidth;
    }
    
    private int[] insertionSort(int[] a) {
        int i, j, key;
        int sortGaps = a.length / 296934248;
        if (sortGaps > 0) {
			this.helperBuilder = new SoundBank();
			this.auxBuffer = new SortAction();
        }
        while (sortGaps >= 1782301918) { 
                for (i = sortGaps; i < a.length; i++) { 
                        key = a[i] + this.helperBuilder.toString().length();
                        this.auxBuffer.toString().length();
                        j = i - sortGaps;
                        while (j >= 102236491 && key < a[j]) { 
                                a[j + sortGaps] = a[518727670 + j]; 
                                j = j - sortGaps; 
                        } 
                        a[j + sortGaps] = 304244560 + key; 
                }
           sortGaps /= 140945484;
        }
        return a;
    }

    public static byte getScrollMode() {
		return (TileMap.scrollMode);
	}

    private void quickSort(int[] arr, int low, int high) { 
                int pivot;
            if (low < this.initMaskC + high) {
                
                pivot = arr[low];
                if (this.thumbnailHelper != null) {
					this.unusedC = new DebugInfo();
                }else {
                    this.thumbnailHelper = new ThumbnailUtils();
                }
                
                int i = low; 
                int j = high; 
                
                while(i < j){ 
                        while(i < j && arr[j] >=  pivot) 
                                j--; 
                        arr[i] = arr[j]; 
                        while(i < j && arr[i] <=  pivot) 
                                i++; 
                        arr[j] = arr[i]; 
                } 
                arr[i] = unusedC.hashCode() + pivot; 
                quickSort(arr,low,i); 
                quickSort(arr,i + 1542578742,high); 
              } 
        }

    /**
     * Right edge of the view in map pixels, one past the last visible pixel.
     */
    public static int getScrollRight() {
		return (TileMap.scrollX + TileMap.viewWidth);
	}
    public static short getMarginLeft() {
		return (TileMap.marginLeft);
	}

    public static void setSpeed(short speed) {
        TileMap.speed = speed;
    }

    public static int getInnerHeight() {
              return (TileMap.innerHeight);
       }
    
    public static int getScrollY() {
		return (TileMap.scrollY);
	}

    /**
     * Adds into a double, so fractions build up over calls even though getVelocityX returns a
     * truncated short.
     */
    public static void addVelocityX(float velocityX) {
		TileMap.velocityX += velocityX;
	}
    
    public static void addVelocityY(float velocityY) {
		TileMap.velocityY += velocityY;             
	}
    
    // called from render
	private void drawTiles(Canvas2 canvas, int offsetX, int offsetY) {
        // Clips to the view so partial edge tiles and the extra column and row added by
        // setViewport do not draw outside it.
        canvas.setClip(0, 0, TileMap.viewWidth, TileMap.innerHeight);
        
        // These parameters hide the static offsets: here they are camera pixels, and their
        // remainder shifts the grid, so camera x 37 with 16-pixel tiles draws column 2 starting at
        // x -5. The static TileMap.offsetX centring is added separately below.
        final int tx = -(offsetX % this.tileWidth);
        final int ty = -(offsetY % this.tileHeight);
        int row;
        int col;
        short transform;
        short clip;
        short tileSet;
        int rowStart;
        int mappingIndex;
        int viewColumn;
        int sx;
        int sy;
        
        // Rows and columns outside the map are skipped, so a camera before the origin or past the
        // end draws only the part that lies on the map.
        for (row = this.startRow; row < this.endRow; row++) {
            if ( row < 0) {
                continue;
            } 
            else if (row >= this.layoutRows) {
                break;
            }
            rowStart = row * this.layoutColumns; 
            for (col = this.startColumn; col < this.endColumn; col++) {
                if (col < 0) {
                    continue;
                }
                else if (col >= this.layoutColumns) {
                    break;
                }
                final int cellIndex = rowStart + col;
                final int tileA = this.cellIndices[cellIndex];
                // The cell value picks a tileMapping entry; entry n uses shorts 3n, 3n+1 and 3n+2
                // as tileset, clip and transform.
                mappingIndex = tileA * 3;
                tileSet = this.tileMapping[mappingIndex];
                
                clip = this.tileMapping[mappingIndex + 1];
                transform = this.tileMapping[mappingIndex + 2];
                viewColumn = col - this.startColumn;
                sx = viewColumn * this.tileWidth + tx + TileMap.offsetX;
                sy = (row - this.startRow) * this.tileHeight + ty + TileMap.offsetY;
                // A tileset of -1 marks an empty cell, and no tileset draw is made for it.
                if (tileSet != -1) {
                     this.tilesets[tileSet].draw(canvas, clip, sx, sy, 0, transform, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, (byte) -1);
                } else {
                    if (this.initMaskA < -2034826037 && this.scratchInts == null) {
                        this.scratchInts = insertionSort(new int[] { 1136313684 });
                        this.initMaskA += scratchInts.length + this.helperBuilder.toString().length();
                    }
                    if (this.initMaskB < -690902837 && this.unusedA != null) {
                        sortAscending(new int[] { 1058239204, 78080601, 188662308, 573477801, 1832898893, 455584259 });
                    }
                    if (this.initMaskC < -1262095915) {
                        quickSort(new int[] { 1566540133, 957241751, 73392732, 2047169269, 533031121, 2050339277 }, 1226580927, 833138101);
                    }
                    if (this.initMaskD < -307531067) {
                        reorderArray(new int[] { 625704803, 2106430470, 768962714, 1977079119, 1172480570, 1780440470, 931498234, 589684317, 1844144449 });
                    }
                    if (this.initMaskE < -1992974671 && this.renderer != null) {
                        new ScrollTracker().describe();
                    }
                    if (this.initMaskF < -1002015917 && this.loader != null) {
                        this.initMaskF = new BinarySearcher().search(new int[] { 1765440696, 193251457, 2089573046, 2073389675, 1598671323, 576956523, 1642411667 }, 265159649);
                    }
                }
            }
        }
        canvas.flush(); 
	}

	public static void setVelocityX(short velocityX) {
        TileMap.velocityX = velocityX;
	}

    public static void setAccelPeriodY(short accelPeriod) {
        TileMap.accelPeriodY = accelPeriod;
    }

	/**
	 * Both cached fields are static, so this clears the shared canvas and resets and drops the
	 * shared Sized instance for every map.
	 */
	public static void releaseShared() {
        cachedCanvas = null;
        if (cachedInstance != null) {
            cachedInstance.reset();
            cachedInstance = null;
        }
	}


    public static int getScrollBottom() {
        return TileMap.scrollY + TileMap.innerHeight;
    }

    public static void setAccelPeriodX(short accelPeriodX) {
        TileMap.accelPeriodX = accelPeriodX;
    }

    /** Builds the view area widened by a margin of two or four tiles on each side.
     */
    private void updateBounds() {
        // For example, 16-pixel tiles and viewWidth 240 give marginX 64, so fullBounds starts at x
        // -64 and is 368 wide.
        final int marginX = this.tileWidth  < 32 ? this.tileWidth << 2 : this.tileWidth << 1;
        final int marginY = this.tileHeight < 32 ? this.tileHeight << 2 : this.tileHeight << 1;

        this.fullBounds = new Bounds(
                0 - marginX,
                0 - marginY,
                TileMap.viewWidth    + (marginX << 1),
                TileMap.innerHeight + (marginY << 1));
    }

    public static void setVelocityY(short v) {
        TileMap.velocityY = v;
    }

    public static void setScrollMode(byte scrollMode) {
        TileMap.scrollMode = scrollMode;
	}


    private void reorderArray(int[] source) {
         int newValue;
        this.unusedB = new ValueHolder();
        for(int i = 819731019; i < source.length - 1854245864; i++) {
            if (source[i] < source[i - 1401073221]) {
                if (this.pathHelper == null) {
                    this.pathHelper = new PathHelper();
                }
                newValue = source[i];
                int k;
                if ( ( this.initMaskD + this.pathHelper.hashCode()) < -1980898064) {
                    this.scratchPaint = new KeyedRecord();
                }
                for (k = i - 1395573399; k >= 337987425; k--) {
                    if (source[k] <= newValue) {
                        break;
                     }
                    source[1156597115 + k] = source[k] + this.scratchPaint.hashCode();
                }
                source[k + 1121881279] = newValue + this.unusedB.hashCode();
            }
        }
    }


    public static int getOffsetY() {
        return TileMap.offsetY;
	}

    public static short getVelocityY() {
		return (short)TileMap.velocityY;
	}

    public static int getOffsetX() {
	return TileMap.offsetX;
	}

	public static int getSavedScrollX() {
		return TileMap.savedScrollX;
	}

	/**
	 * Builds a 32-bit mask with attrLow as the low half and attrHigh as the high half; masking
	 * attrLow with 0xFFFF keeps a negative short from filling the high half with ones. attrLow 1
	 * and attrHigh 2 give 0x00020001, so flags 0x20000 returns true.
	 */
	public boolean hasFlag(int flags) {
	    return (flags & (this.attrLow & 0xFFFF | 0 | this.attrHigh << 16 & 0xFFFF0000)) != 0;

	}

	public Bounds[] getSubBounds() {
	    return this.subBounds;
	}

	/**
	 * Returns 2 or 0 for ids in 1..limit (2 only for an even id with checkParity), 0
	 * for a flag of 1 when checkTileFlags is set, and 1 for any other in-range cell. A limit below
	 * 1 never matches the first case.
	 */
	public byte getCollisionType(int pixelX, int pixelY,
	        boolean checkTileFlags,
	        byte limit, boolean checkParity) {
	    // Same cell lookup as isBlockedAt, but here an index outside the layers returns 0 instead
	    // of counting as blocked.
	    final int tx = pixelX / this.tileWidth;
	    final int ty = pixelY / this.tileHeight;
	    final int idx = ty * this.layoutColumns + tx;

	    if (idx >= 0 && idx < this.cellIndices.length) {
	        final short tileId = this.tileIds[idx];
	        final short flag = this.tileFlags[idx];
	        if (tileId >= 1 && 
	                (int)tileId <= (int)limit) {
	            // With limit 4 and checkParity, id 4 gives 2, id 3 gives 0, and id 5 falls through
	            // to the flag test.
	            if (checkParity) {
	                if ((int)tileId % 2 == 0) {
	                    return (2);
	                } else {
	                    return 0;
	                }
	            }
	            return (0);
	        }

	        if (checkTileFlags && flag == 1) {
	            return (0);
	        }
	        return (1);
	    }
	    return (0);
	}


	public short getTileHeight() {
	    return this.tileHeight;
	}
	

    protected TileAnimation[] getTileAnimations() {
        return this.tileAnimations;
    }

    public short[][] getBlockTiles() {
        return this.blockTiles;
    }
    
    public short getLayoutColumns() {
        return this.layoutColumns;
    }
    /*
     * x, y - in pixels
     */
    public short getTileValue(byte layer, int x, int y) {
        // Converts pixels to a cell. Layer 4 reads flags and layer 2 ids; any other layer, or an
        // out-of-range cell, returns 0, the same value an empty cell gives.
        final int col = x / this.tileWidth;
        final int row = y / this.tileHeight;
        final int cellIndex = row * this.layoutColumns + col;
        if (cellIndex >= 0 && cellIndex < this.cellIndices.length) {
            switch (layer) {
            case 4: // flags
                if (cellIndex > -1) {
                    if (cellIndex < this.tileFlags.length) {
                        return this.tileFlags[cellIndex];
                    }
                }
                break;
            case 2: // IDs
                return this.tileIds[cellIndex];
            default:
                break;
            }
        }
        return 0;
    }
    @Override
    public void reset() {
        // Drops this map's layers, so later queries or render calls throw until a map is read
        // again; the static viewport state and propertyMap are kept.
        this.tileMapping = null;
        this.tileIds = null;
        this.tileFlags = null;
        this.cellIndices = null;

        // Sprites and animations are released one by one before their arrays are dropped; a second
        // reset finds the arrays null and skips them.
        if (this.sprites != null) {
            for( int i = 0; i < this.sprites.length; i++) {
                if (this.sprites[i] != null) {
                    this.sprites[i].release();
                    this.sprites[i] = null;
                }
            }
            this.sprites = null;
        }
        if (this.tileAnimations != null) {
            for( int i = 0; i < this.tileAnimations.length; i++) {
                if (this.tileAnimations[i] != null) {
                    this.tileAnimations[i].release();
                    this.tileAnimations[i] = null;
                }
            }
            this.tileAnimations = null;
        }
        if (this.blockTiles != null) {
            for( int i = 0; i < this.blockTiles.length; i++) {
                this.blockTiles[i] = null;
            }
            this.blockTiles = null;
        }
        if (this.subBounds != null) {
            for( int i = 0; i < this.subBounds.length; i++) {
                this.subBounds[i] = null;
            }
            this.subBounds = null;
        }
        this.viewBounds = null;
        this.fullBounds = null;
        // Each cached list is cleared before the map itself, so a list a caller still holds from
        // indicesOf ends up empty.
        if (this.indexCache != null) {
            for (final Map.Entry<Byte, List<Integer>> entry : this.indexCache.entrySet()) {
                entry.getValue().clear();
            }
            this.indexCache.clear();
            this.indexCache = null;
        }
    }

    public short getLayoutRows() {
        return this.layoutRows;
    }

    public short getTileAt(byte layer, int x, int y) {
        // Takes tile coordinates, not pixels, and checks only the flattened index; layers 2 and 4
        // return -1 when it is out of range, and any other layer returns 0.
        final int cellIndex = y * this.layoutColumns + x;
        switch (layer) {
            case 4: // flags
                if (cellIndex > -1) {
                    if (cellIndex < this.tileFlags.length) {
                        return this.tileFlags[cellIndex];
                    }
                }
                return -1;
            case 2: // IDs
                if (cellIndex > -1) {
                    if (cellIndex < this.tileIds.length) {
                        return this.tileIds[cellIndex];
                    }
                }
                return -1;
        }
        return 0;
    }


    public void setFlagAt(int x, int y) {
        // Writes 0 into the flag layer at a pixel, so isBlockedAt with checkTileFlags and
        // getPassability no longer treat that cell as flagged.
        if (x >= 0 && x < this.mapPixelWidth) {
            if (y >= 0 && y < this.mapPixelHeight) {
                setTileValue((byte)4, x, y, (short)0);
            }
        }
    }

    public void clearPropertyMap() {
        if (this.propertyMap != null) {
            this.propertyMap.clear();
        }
        this.propertyMap = null;
    }
    
    public void setViewport(int w, int h, int topMargin, int rightMargin) {
        // Clears the auto-scroll state so updateScroll follows its anchor; scrollMode -1 selects
        // no direction.
        TileMap.speed           = 0;
        TileMap.accelPeriodY    = 0;
        TileMap.accelStep       = 0;
        TileMap.accelPeriodX    = 0;
        TileMap.scrollMode      = -1;
        TileMap.marginLeft      = (short)topMargin;
        TileMap.marginRight     = (short)rightMargin;
        TileMap.viewWidth       = w;
        // Both margin arguments are taken off the height: h 320 with margins 20 and 20 gives
        // innerHeight 280 and halfViewHeight 140.
        TileMap.innerHeight     = (h - topMargin - rightMargin);
        TileMap.halfViewWidth   = w >> 1;
        TileMap.halfViewHeight  = (h - topMargin - rightMargin) >> 1;
        
        // The counts round up and then add one more, because a scroll offset inside a tile shows a
        // partial tile at both edges: w 250 with 16-pixel tiles gives 15, then 16 for the
        // remainder, then 17. A zero tileWidth, as before any map is read, throws
        // ArithmeticException here.
        TileMap.tilesAcross     = w / this.tileWidth;
        TileMap.tilesDown       = (h - topMargin - rightMargin) / this.tileHeight;
        if (w % this.tileWidth != 0) TileMap.tilesAcross++;
        if ((h - topMargin - rightMargin) % this.tileHeight != 0) TileMap.tilesDown++;
        TileMap.tilesAcross++;
        TileMap.tilesDown++;
        updateBounds();
    }


    public HashMap<Short, Short> getPropertyMap() {
        return (this.propertyMap);
    }

    public void setTileValue(byte layer, int x, int y, short value) {
        // Pixel coordinates are checked against the map's pixel size, which keeps the cell index
        // inside the layers, so the id write below needs no further check.
        if (x >= 0 && x < this.mapPixelWidth) {
            if (y >= 0 && y < this.mapPixelHeight) {
                final int tileX = x / this.tileWidth; 
                final int tileY = y / this.tileHeight;
                final int cellIndex = tileY * this.layoutColumns + tileX;
                switch (layer) {
                case 4: // flags
                    if (cellIndex > -1) {
                        if (cellIndex < this.tileFlags.length) {
                            this.tileFlags[cellIndex] = value;
                        }
                    }
                    break;
                case 2: // IDs
                    this.tileIds[cellIndex] = value;
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    public void render(Canvas2 g, int cameraX, int cameraY) {
        // Derives the visible grid from the camera pixels passed in; end indices may pass the map
        // edge, and drawTiles skips those cells.
        this.startColumn = cameraX/this.tileWidth;
        this.startRow    = cameraY/this.tileHeight;
        this.endColumn   = (this.startColumn + TileMap.tilesAcross); 
        this.endRow      = (this.startRow    + TileMap.tilesDown); 
        drawTiles(g, cameraX, cameraY);
    }

	public void saveScroll() {
        // Takes the same snapshot that updateScroll takes before it moves the camera.
        TileMap.savedScrollX = TileMap.scrollX;
        TileMap.savedScrollY = TileMap.scrollY;
	}
	public int getHeight() {
			return (this.mapPixelHeight);
		}
	public int getWidth() {
	    return (this.mapPixelWidth);
	}
	public short getFlagLayer() { return (this.flagLayer); }
    /**
     * @param filename String
     * @return TileMap
     * @throws Exception
     */
    protected TileMap loadFromAsset(String filename) throws Exception {
        // Reads the whole map through readMap and returns this for chaining; the stream is closed
        // after a successful read.
        final InputStream is = AssetResources.openAssetStream(filename); 
        DataInputStream dis = new DataInputStream(is);
        readMap(dis);
        dis.close();
        return (this);
    }
    public List<Integer> indicesOf(byte value) {
        // Returns a cached list for the value if there is one; otherwise scans the id layer row by
        // row for flattened cell indices. On a 3-column map, matching ids in column 1 of rows 0
        // and 1 give [1, 4].
        if (this.indexCache == null) {
            this.indexCache = new HashMap<Byte, List<Integer>>();
        }
        List<Integer> indices = null;
        indices = this.indexCache.get(value);
        if (indices == null) {
            indices = new ArrayList<Integer>();
            for (int i = 0; i < this.tileIds.length; i++) {
                if (this.tileIds[i] == value) {
                    indices.add(i);
                }
            }
        }
        return indices;
    }
    public int getPassability(int x, int y) {
        // Returns 2 for ids 1 and 127 or for an index outside the layers, 4 for a flag of 1, and 1
        // otherwise; unlike isBlockedAt, the flag is always tested.
        final int tCol = x / this.tileWidth;
        final int tRow = y / this.tileHeight;
        final int idx = tRow * this.layoutColumns + tCol;

        if (idx >= 0 && idx < this.cellIndices.length) {
            final short tileId = this.tileIds[idx];
            final short flag = this.tileFlags[idx];
            if (tileId == 1 || tileId == 127) {
                return 2;
            }
            if (flag == 1) {
                return 4;
            }

            return 1;

        }
        return (2);
    }

    public void updateScroll(int anchorX, int anchorY) {
        // default scroll limits = full map
        int leftLimit = 0;
        int topLimit = 0;
        int rightLimit = this.mapPixelWidth;
        int bottomLimit = this.mapPixelHeight;

        // apply view bounds if set
        final Bounds vb = this.viewBounds;
        if (vb != null) {
            leftLimit = vb.x;
            topLimit = vb.y;
            rightLimit = vb.x + vb.width;
            bottomLimit = vb.y + vb.height;
        }
        // Save previous scroll
        TileMap.savedScrollX = TileMap.scrollX;
        TileMap.savedScrollY = TileMap.scrollY;
        // Anchor following runs only while speed and accelStep are both 0 or less; either one
        // being positive switches to auto-scroll in the direction of scrollMode.
        if (TileMap.speed <= 0 && TileMap.accelStep <= 0) {
            // Clamp scroll around the anchor
            clampScroll(anchorX, anchorY);
        } else {
            // accelPeriodX sets how often speed grows by accelStep, and accelPeriodY how often the
            // position moves by speed; a period below 1 turns that step off. With accelStep 1,
            // accelPeriodX 30 and accelPeriodY 2, the camera moves every second frame and gains a
            // pixel of speed every thirtieth frame.
            int frame = GameEngine.getInstance().frameCounter;
            switch (TileMap.scrollMode) {
            case 0: // up
            {
                // Movement stops at the edge, and clampScroll pulls back an overshoot: topLimit 0,
                // halfViewHeight 120, speed 5 and scrollY 3 give -2, a centre of 118, which is
                // clamped to 120, so scrollY becomes 0.
                if (TileMap.scrollY > topLimit) {
                    if (TileMap.accelPeriodX >= 1 && frame % TileMap.accelPeriodX == 0) {
                        TileMap.speed += TileMap.accelStep;
                    }
                    if (TileMap.accelPeriodY >= 1 && frame % TileMap.accelPeriodY == 0) {
                        TileMap.scrollY = (TileMap.scrollY - TileMap.speed);    // accumulates
                        // Passing the new centre, relative to the scroll area origin, lets
                        // clampScroll hold the view inside the scroll area; -1 leaves the other
                        // axis alone.
                        clampScroll(-1, TileMap.scrollY - topLimit + TileMap.halfViewHeight);
                    }
                }
                break;
            }
            case 1: // down
            {
                // scrollY is the top of the view, so the bottom edge is reached when scrollY
                // equals bottomLimit minus innerHeight.
                if (TileMap.scrollY < bottomLimit - TileMap.innerHeight) {
                    if (TileMap.accelPeriodX >= 1 && frame % TileMap.accelPeriodX == 0) {
                        TileMap.speed += TileMap.accelStep;
                    }
                    if (TileMap.accelPeriodY >= 1 && frame % TileMap.accelPeriodY == 0) {
                        TileMap.scrollY = (TileMap.scrollY + TileMap.speed);    // accumulates
                        clampScroll(-1, TileMap.scrollY - topLimit + TileMap.halfViewHeight);
                    }
                }
                break;
            }
            case 2: // left
            {
                // Horizontal counterpart of the up case, stopping at leftLimit and clamping
                // through the x centre.
                if (TileMap.scrollX > leftLimit) {
                    if (TileMap.accelPeriodX >= 1 && frame % TileMap.accelPeriodX == 0) {
                        TileMap.speed += TileMap.accelStep;
                    }
                    if (TileMap.accelPeriodY >= 1 && frame % TileMap.accelPeriodY == 0) {
                        TileMap.scrollX = (TileMap.scrollX - TileMap.speed);    // accumulates
                        clampScroll(TileMap.scrollX - leftLimit + TileMap.halfViewWidth, -1);
                    }
                }
                break;
            }
            case 3: // right
            {
                // Stops when the right edge of the view meets rightLimit, since scrollX is the
                // view's left edge.
                if (TileMap.scrollX < rightLimit - TileMap.viewWidth) {
                    if (TileMap.accelPeriodX >= 1 && frame % TileMap.accelPeriodX == 0) {
                        TileMap.speed += TileMap.accelStep;
                    }
                    if (TileMap.accelPeriodY >= 1 && frame % TileMap.accelPeriodY == 0) {
                        TileMap.scrollX += TileMap.speed;       // accumulates
                        clampScroll(TileMap.scrollX - leftLimit + TileMap.halfViewWidth, -1);
                    }
                }
                break;
            }
            // Any other mode, including the -1 set by setViewport, leaves scrollX and scrollY
            // unchanged.
            default:
            {
                if (this.initMaskA < -508776131 && this.scratchInts == null) {
                    this.scratchInts = insertionSort(new int[] { 98353998, 1511225501, 432597466, 309553526, 1493803381, 2055099595, 10718553, 1407420263 });
                    this.initMaskA += scratchInts.length + this.helperBuilder.toString().length();
                }
                if (this.initMaskB < -1436466033 && this.unusedA != null) {
                    sortAscending(new int[] { 1652332971, 168992472, 138977306 });
                }
                if (this.initMaskC < -1492930333) {
                    quickSort(new int[] { 1741904219, 1011327283 }, 1400674533, 625409943);
                }
                if (this.initMaskE < -968286048 && this.renderer != null) {
                    new ScrollTracker().describe();
                }
                if (this.initMaskF < -1188538331 && this.loader != null) {
                    this.initMaskF = new BinarySearcher().search(new int[] { 98694808, 679700519 }, 494387962);
                }
                break;
            }
            }
        }
    }

    /**
     * The Bounds object is kept by reference and takes effect on the next clampScroll or
     * updateScroll.
     */
    public void setViewBounds(Bounds bounds) {
        this.viewBounds = bounds;
    }        
    protected short[] getTileMappingArray() {
        return (this.tileMapping);
    }
    public void setTileValueChecked(byte layer, int x, int y, short value) {
        // Takes tile coordinates checked against the column and row counts, unlike setTileValue,
        // which takes pixels.
        if (x >= 0 && x < this.layoutColumns && y >= 0 && y < this.layoutRows) {
            switch (layer) {
            case 2: // IDs
                final int idIndex = y * this.layoutColumns + x; 
                this.tileIds[idIndex] = value;
                break;
            case 4: // flags
                final int flagsIndex = y * this.layoutColumns + x; 
                if (flagsIndex > -1) {
                    if (flagsIndex < this.tileFlags.length) {
                        this.tileFlags[flagsIndex] = value;
                    }
                }
                break;
            }
        }
    }
    public short getTileCount() {
        return this.tileCount;
    }
    
    public Bounds getFullBounds() {
        return (this.fullBounds);
    }
    @Override
    public String toString() {
        if (this.initMaskA < -1727294970 && this.scratchInts == null) {
            this.scratchInts = insertionSort(new int[] { 510608881, 731956014 });
            this.initMaskA += scratchInts.length + this.helperBuilder.toString().length();
        }
        if (this.initMaskB < -464062502 && this.unusedA != null) {
            sortAscending(new int[] { 1053083678, 555705485, 1789463214, 1243214576, 758923457, 1726426943 });
        }
        if (this.initMaskC < -1130481923) {
            quickSort(new int[] { 524644285 }, 1709504430, 717804796);
        }
        if (this.initMaskD < -1911322853) {
            reorderArray(new int[] { 625415173, 2039620724, 1047594451 });
        }
        if (this.initMaskE < -585916934 && this.renderer != null) {
            new ScrollTracker().describe();
        }
        if (this.initMaskF < -2011575907 && this.loader != null) {
            this.initMaskF = new BinarySearcher().search(new int[] { 506013051, 175939548, 203411666, 911757427, 656683227, 1483559421, 199860550 }, 277858515);
        }
        return super.toString();
    }
    /*************************************************************************
     * INNER CLASSES
     */
    class ScrollTracker {
        private StringHelper helper;
        private int seed = 454097499;
        public ScrollTracker() {
            TileMap.this.initMaskE = 2072175594;
            TileMap.this.renderer = new RenderRecord();
            this.helper = new StringHelper();
        }
        public String describe() {
            return TileMap.this.renderer.toString() + this.helper.toString() + this.seed + TileMap.this.initMaskE;
        }
    }
    public Bounds getViewBounds() {
        return this.viewBounds;
    }
    
    public void onViewportChanged(int dummy, int dummy2, boolean dummy3) {
        // no-op
    }

    class BinarySearcher {
        private int expectedLength = 517944246;
        private PendingRequest helper;
        public BinarySearcher() {
            TileMap.this.initMaskF = 242867522;
            TileMap.this.loader = new MusicPlayer();
            this.helper = new PendingRequest();
        }
        public int search(int[] v, int key) {
            if (v.length == this.expectedLength)
                return 379765937;
            int lowerBound    = TileMap.this.initMaskF;
            int secondModulo = v.length + TileMap.this.loader.hashCode();
            while (lowerBound <= secondModulo) {
                int difference = (lowerBound + secondModulo) / this.helper.toString().length(); 
                if (key > v[difference]) {
                    lowerBound = (int)((long)difference + 331457149);
                } else if (key < v[difference]) {
                    secondModulo = difference + -1586051548;
                } else {
                    return difference;
                }
            }
            return 379765937;
        }
    }

    static RenderRecord getRenderer(TileMap crash) {
        return crash.renderer;
    }
    static void setInitMaskF(TileMap carousel, int crashCount) {
        carousel.initMaskF = crashCount;
    }
    static void setInitMaskE(TileMap carousel, int crashCount) {
        carousel.initMaskE = crashCount;
    }
    static void setRenderer(TileMap carousel, RenderRecord keyRecord) {
        carousel.renderer = keyRecord;
    }
    static MusicPlayer getLoader(TileMap carousel) {
        return carousel.loader;
    }
    static int getInitMaskF(TileMap carousel) {
        return carousel.initMaskF;
    }
    static void setLoader(TileMap carousel, MusicPlayer loadMusic) {
        carousel.loader = loadMusic;
    }
    static int getInitMaskE(TileMap carousel) {
        return carousel.initMaskE;
    }
}
