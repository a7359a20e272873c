/*
 * Runs one moving effect sprite launched by an owner actor. configure stores a Page behavior and
 * flag bits, places the sprite and sets its first velocity; update is then called once per tick to
 * count down the delay and lifetime, render hit pieces through the owner, move the sprite by the
 * behavior's type and step its state among 0 (flying), 1 (hit) and 2 (expired); draw paints the
 * current animation slot. A state change is requested through nextState and takes effect at the
 * start of the next update. The three HitListener fields are handed to the owner's render calls
 * and apply the behavior's keyframe steps to struck actors.
 */
package app.overlay;

import app.audio.TintAction;

import app.actor.BaseActor;
import app.actor.PropertySource;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import hooks.Hook;

import hooks.Sequence;

import app.media.Canvas2;

import settings.ConfigHolder;

import app.animation2.AnimationData;
import app.animation2.AnimationController;
import app.animation2.SpriteData;

import app.geom.Bounds;

import game.runtime.GameEngine;

import motion.FrameSet;

import geom.RectUtils;

import app.data.ScaleCurve;

import app.index.Resettable;

import app.motion.EventRouter;

import app.data.SkillDefinition;

import app.render.overlay.TileMapView;

import scratch.ScratchEntry;

import seed.SeedValue;

import app.tilemap.TileMap;

import app.util.BitHelper;

/**
 * Instances come from an OverlayManager and are reused: configure re-initialises one for a new
 * launch, and reset releases its references for good.
 */
public class MovingSprite extends EventRouter implements Resettable {
   /**
    * Manager that supplies entry 0 when chainHandler spawns an impact sprite.
    */
   private OverlayManager context;
   private Page behavior;
   /**
    * Animation controller built from config; it is cleared on every state change and is null after
    * reset().
    */
   private AnimationController pathHelper;
   private AnimationData config;
   private BaseActor sprite;
   private BaseActor target;
   /**
    * Starts at -1 so the first update always differs from nextState once resetState has set
    * nextState to 0, which clears the controller.
    */
   private int currentState = -1;
   /**
    * Requested state; update copies it into currentState at the start of the next call, so a hit
    * or expiry seen during one tick is applied on the following one.
    */
   private int nextState;
   private byte kind;
   private SkillDefinition properties;
   private short layer;
   private boolean relative;
   /**
    * Position in world pixels; draw subtracts the scroll to get screen coordinates, and every use
    * truncates it to int or short.
    */
   private float posX;
   private float posY;
   private float velX;
   private float velY;
   /**
    * Rotation for draw, written only when behavior flag 16384 is set; it is the travel angle in
    * degrees plus 90.
    */
   private float angleDeg;
   /**
    * Homing speed for behavior type 1, grown by the behavior's scaleX on each move.
    */
   private float speed;
   /**
    * Ticks since launch; resetState sets it to -1 so the first update makes it 0, and it is
    * compared with the behavior's delay and length.
    */
   private int elapsed;
   /**
    * Ticks counted after the delay has passed, used to pace the timer track C.
    */
   private int stepCount;
   private boolean active;
   /**
    * Created only when the behavior has flags 8 and 8192, passed to renderEffect, and dropped
    * whenever the sprite deactivates.
    */
   private List<BaseActor> children;
   /**
    * When true, update skips timing, rendering and collision, so the sprite only animates, takes
    * scroll input and runs its state handler.
    */
   private boolean stopped;
   /**
    * Bit set built from configure's booleans; update reads the bits back to choose render options
    * and damage bonuses.
    */
   private short flags;
   /**
    * Index into the FrameSet deltas used by behavior type 6.
    */
   private int frameIndex;
   private boolean followParent;
   /**
    * Offsets added to the owner's position when a delayed sprite is re-placed on the tick its
    * delay ends.
    */
   private short offsetX;
   private short offsetY;
   /**
    * Percent applied to the damage amount; -32768 means no scaling.
    */
   private short scalePercent;
   private short power;
   private int zOrder = -1;
   private Hook hook;
   private TintAction tintAction;
   private ConfigHolder configHolder;
   private ScratchEntry scratchEntry;
   private Sequence sequence;
   private NoSuchAlgorithmException algorithmError;
   private SeedValue seedValue;
   private int[] seededSorted;
   private int[] shellSorted;
   private int seededSortTotal = 2048734469;
   private int shellSortTotal = 919734068;
   private int sequenceHash = 1961683706;
   private int quickSortBound = 206384092;
   private int reserveCounter = 1896334164;
   /**
    * First of the three listeners handed to the owner's render call: it links attacker and target,
    * may end the flight and applies the behavior's A keyframe steps.
    */
   private BaseActor.HitListener chainHandler = new BaseActor.HitListener() {
      @Override
      public void onHit(BaseActor attacker, PropertySource hit, BaseActor target) {
         target.setOwner(attacker);
         attacker.setLinked(target);
         // Only a sprite that is still flying and has no hit queued reacts here, so one hit on a
         // tick fires track A once.
         if (MovingSprite.this.currentState == 0 && MovingSprite.this.nextState != 1) {
            boolean keepsFlying = MovingSprite.this.behavior.hasFlag(8);
            MovingSprite impact;
            // With behavior flag 8 the sprite keeps flying. Entry 0 of the manager is reset in
            // place at the struck actor as a stopped sprite that enters its hit state next tick.
            // It shares this behavior. Targets carrying the Integer.MIN_VALUE flag stop the
            // sprite instead.
            if (keepsFlying && !target.checkFlag(Integer.MIN_VALUE)) {
               if (keepsFlying) {
                  impact = MovingSprite.this.context.getOrCreate(0);
                  impact.active = true;
                  impact.posX = (float)target.getX();
                  impact.posY = (float)target.getY();
                  impact.stopped = true;
                  impact.currentState = 0;
                  impact.behavior = MovingSprite.this.behavior;
                  // The impact sprite's slots are refreshed on its own controller before keyframes
                  // are applied, so it does not animate through this sprite's controller.
                  impact.behavior.refreshSlots(impact.pathHelper);
                  impact.behavior.applyKeyframes(impact.config.getAnimations());
                  // The impact entry's currentState is 0 and nextState is 1, so its next update
                  // switches it into the hit state and clears its controller.
                  impact.nextState = 1;
               }
            } else {
               // Ends this sprite's flight; the state becomes 1 at the start of its next update.
               MovingSprite.this.nextState = 1;
            }

            // Track A fires in both branches, at this sprite's current position, not at the impact
            // entry's position.
            MovingSprite.this.dispatchEvent(MovingSprite.this.behavior.getTrackA());
         }

         byte layerIndex = MovingSprite.this.behavior.getFlagsByte();
         // Sets the layer value to the target's current stat for that layer plus the behavior's
         // offset.
         target.setLayerOffset(layerIndex, target.stats[layerIndex] + MovingSprite.this.behavior.getFlags(), true, attacker.attrs[27]);
         // A null array means the behavior has no A steps; each step is applied in order to the
         // same attacker, hit and target.
         ScaleCurve[] steps = MovingSprite.this.behavior.getKeyframesA();
         if (steps != null) {
            int count = steps.length;

            for(int i = 0; i < count; ++i) {
               ScaleCurve step = steps[i];
               step.apply(attacker, hit, target);
            }
         }

      }
   };
   private BaseActor.HitListener bodyHandler = new BaseActor.HitListener() {
      @Override
      public void onHit(BaseActor attacker, PropertySource hit, BaseActor target) {
         // Runs only the flag steps and, unlike the other two listeners, does not link the attacker
         // and the target.
         ScaleCurve[] flagSteps = MovingSprite.this.behavior.getKeyframesB();
         if (flagSteps != null) {
            int count = flagSteps.length;

            for(int i = 0; i < count; ++i) {
               ScaleCurve step = flagSteps[i];
               step.apply(attacker, hit, target);
            }
         }

      }
   };
   /**
    * Links attacker and target like chainHandler, then applies the C steps, but changes no sprite
    * state and fires no track.
    */
   private BaseActor.HitListener endHandler = new BaseActor.HitListener() {
      @Override
      public void onHit(BaseActor attacker, PropertySource hit, BaseActor target) {
         target.setOwner(attacker);
         attacker.setLinked(target);
         ScaleCurve[] endSteps = MovingSprite.this.behavior.getKeyframesC();
         if (endSteps != null) {
            int count = endSteps.length;

            for(int i = 0; i < count; ++i) {
               ScaleCurve step = endSteps[i];
               step.apply(attacker, hit, target);
            }
         }

      }
   };

   /**
    * Only the manager, config and a per-sprite animation controller are set here; configure must
    * run before update or draw, because both read behavior.
    */
   public MovingSprite(OverlayManager manager, AnimationData config) {
      this.context = manager;
      this.config = config;
      this.pathHelper = new AnimationController(config);
   }

   public void configure(
      boolean followParent,
      short baseX,
      short baseY,
      short baseOffsetX,
      short baseOffsetY,
      Page behavior,
      BaseActor sprite,
      BaseActor target,
      byte kind,
      short scalePercent,
      short power,
      boolean collision,
      boolean persistent,
      boolean flipH,
      boolean behindTarget,
      boolean noMapBounds,
      boolean screenBounds,
      boolean behindTargetFlag,
      boolean relativeToTarget,
      boolean flipH2,
      boolean flipV,
      boolean noCollisionGroup,
      boolean invertedCollisionGroup,
      boolean microStepMovement,
      boolean bufferedScroll,
      boolean flipV2,
      int zOrder,
      SkillDefinition properties,
      short layer,
      boolean relative
   ) {
      // followParent and the base offsets are kept for the re-placement that update does when a
      // delay ends.
      this.followParent = followParent;
      this.offsetX = baseX;
      this.offsetY = baseY;
      // behavior must be assigned before resetState, which reads its flags and refreshes slots on
      // the controller.
      this.behavior = behavior;
      this.resetState(true);
      this.sprite = sprite;
      this.target = target;
      this.kind = kind;
      this.power = power;
      this.scalePercent = scalePercent;
      this.properties = properties;
      this.layer = layer;
      this.relative = relative;
      // Each boolean maps to one bit of flags; update tests these bits each tick to build the
      // render arguments.
      this.setFlag(1, collision);
      this.setFlag(2, persistent);
      this.setFlag(4, flipH);
      this.setFlag(8192, behindTarget);
      this.setFlag(8, noMapBounds);
      this.setFlag(16, screenBounds);
      this.setFlag(32, behindTargetFlag);
      this.setFlag(64, relativeToTarget);
      this.setFlag(128, flipH2);
      this.setFlag(256, flipV);
      this.setFlag(512, noCollisionGroup);
      this.setFlag(1024, invertedCollisionGroup);
      this.setFlag(2048, microStepMovement);
      this.setFlag(4096, bufferedScroll);
      this.setFlag(16384, flipV2);
      // The start position is the behavior's width and height plus the base offsets; for example
      // width 10 and offset 5 give x 15.
      this.posX = this.behavior.getWidth() + baseOffsetX;
      this.posY = this.behavior.getHeight() + baseOffsetY;
      // The start is truncated to short and used as the origin for aiming.
      short effBaseX = (short)this.posX;
      short effBaseY = (short)this.posY;
      this.zOrder = zOrder;
      // Types 0, 2, 3, 5 and 6 aim at the target at the behavior's sprite speed, or at its default
      // angle when there is no target; type 1 aims at the target or the focus sprite and keeps
      // that speed for homing; type 4 picks a speed that reaches the target in the behavior's
      // length.
      switch (this.behavior.getType()) {
         case 0:
         case 2:
         case 3:
         case 5:
         case 6:
            // frameIndex is reset for all of these types, though only type 6 advances it.
            this.frameIndex = 0;
            this.setVelocityTowards(effBaseX, effBaseY, target, this.behavior.getSprite());
            break;
         case 1:
            this.setVelocityTowards(effBaseX, effBaseY, target == null ? TileMapView.getFocusSprite() : target, this.behavior.getSprite());
            this.speed = this.behavior.getSprite();
            break;
         case 4:
            this.aimToward(effBaseX, effBaseY, target == null ? TileMapView.getFocusSprite() : target);
            break;
         default:
            if (this.seededSortTotal < -533363837 && this.seededSorted == null) {
               this.seededSortTotal = (this.seededSorted = this.shellSortSeeded("FQBiraF0cYtjl",
                     new int[]{2020527829, 758825761, 1035548440, 389156496, 369957485, 2132588367, 2144860978,
                     1110046365, 21772003})).length + this.hook.toString().length();
            }
            if (this.shellSortTotal < -2036946556 && this.shellSorted == null) {
               int[] sorted = this.shellSorted = this.shellSort(new int[]{1338779552, 1932151897, 87050763, 1163973663, 955968830});
               this.shellSortTotal += sorted.length + this.configHolder.toString().length();
            }
            if (this.sequenceHash < -654682583 && this.sequence != null) {
               this.bubbleSort(new int[]{740098204, 1846434663});
            }
            if (this.quickSortBound < -2129629835) {
               this.quickSort(new int[]{2004291626, 2099718022, 9197031, 2027434882, 1986868655, 1123456413}, 1489569152,
                     1325397878);
            }
            break;
      }

      // Keyframes are applied only after the position and velocity have been set.
      this.behavior.applyKeyframes(this.config.getAnimations());
   }

   /**
    * Speed is the straight-line distance divided by the behavior's length, read from the target's
    * attrs 7 and 8; for example dx 30 and dy 40 give distance 50, and length 10 gives 5 pixels per
    * tick.
    */
   private void aimToward(short startX, short startY, BaseActor target) {
      short targetX = target.attrs[7];
      short targetY = target.attrs[8];
      int dx = targetX - startX;
      int dy = targetY - startY;
      float dist = (float)Math.sqrt((double)(dx * dx + dy * dy));
      float speed = dist / this.behavior.getLength();
      this.setVelocityTowards(startX, startY, target, speed);
   }

   /**
    * Tests the sprite's truncated position against the given rectangle through
    * RectUtils.intersects.
    */
   public boolean intersectsRect(int x, int y, int width, int height) {
      int spriteX = (int)this.posX;
      int spriteY = (int)this.posY;
      return RectUtils.intersects(spriteX, spriteY, x, y, width, height);
   }

   /**
    * Sets or clears one bit of flags through BitHelper, leaving the other bits as they are.
    */
   private void setFlag(int flag, boolean value) {
      if (value) {
         this.flags = BitHelper.setBit(this.flags, flag);
      } else {
         this.flags = BitHelper.clearBit(this.flags, flag);
      }

   }

   /**
    * Adds the behavior's scaleX and scaleY to the velocity as an acceleration, then moves by the
    * new velocity.
    */
   private void applyVelocity() {
      this.velX += this.behavior.getScaleX();
      this.velY += this.behavior.getScaleY();
      // With behavior flag 1024 the step is scaled by the scene's values as a percent; for example
      // velX 4 and a value of 50 move 2 pixels.
      if (this.behavior.hasFlag(1024)) {
         TileMapView mapCanvas = this.sprite.getScene();
         this.posX += this.velX * mapCanvas.getTileFlagsValue() / 100.0F;
         this.posY += this.velY * mapCanvas.getTileFlags() / 100.0F;
      } else {
         this.posX += this.velX;
         this.posY += this.velY;
      }

   }

   /**
    * atan2 gives the direction from the start to the target's attrs 7 and 8; a negative result
    * gets 2π added, so the angle lies in [0, 2π).
    */
   private void setVelocityTowards(short startX, short startY, BaseActor target, double speed) {
      if (target != null) {
         short endX = target.attrs[7];
         short endY = target.attrs[8];
         double dx = (double)(endX - startX);
         double dy = (double)(endY - startY);
         double angle = Math.atan2(dy, dx);
         if (angle < 0.0D) {
            angle += 6.283185307179586D;
         }

         if (this.behavior.hasFlag(16384)) {
            // Converted to degrees plus 90; for example a target straight to the right gives angle
            // 0 and angleDeg 90.
            this.angleDeg = (float)(angle * 57.29577951308232D) + 90.0F;
         }

         this.velX = (float)(speed * Math.cos(angle));
         this.velY = (float)(speed * Math.sin(angle));
      } else {
         // With no target the direction comes from the behavior's getOffsetFrames, read as
         // degrees; 90 gives a velocity with velX near 0 and velY equal to speed.
         double defaultAngle = this.behavior.getOffsetFrames() * 3.141592653589793D / 180.0D;
         if (this.behavior.hasFlag(16384)) {
            this.angleDeg = (float)(defaultAngle * 57.29577951308232D) + 90.0F;
         }

         this.velX = (float)(speed * Math.cos(defaultAngle));
         this.velY = (float)(speed * Math.sin(defaultAngle));
      }

   }

   /**
    * Homing step: the speed grows by scaleX, then the sprite re-aims at the target's current
    * position and moves. With no target it falls back to the focus sprite each tick.
    */
   private void moveTowardTarget(BaseActor target) {
      this.speed += this.behavior.getScaleX();
      if (target == null) {
         target = TileMapView.getFocusSprite();
      }

      short endX = target.attrs[7];
      short endY = target.attrs[8];
      // The offsets are truncated to int before atan2, so sub-pixel differences are dropped from
      // the aim.
      int dx = (int)((float)endX - this.posX);
      int dy = (int)((float)endY - this.posY);
      double angle = Math.atan2((double)dy, (double)dx);
      if (angle < 0.0D) {
         angle += 6.283185307179586D;
      }

      if (this.behavior.hasFlag(16384)) {
         this.angleDeg = (float)(angle * 57.29577951308232D) + 90.0F;
      }

      this.velX = (float)((double)this.speed * Math.cos(angle));
      this.velY = (float)((double)this.speed * Math.sin(angle));
      if (this.behavior.hasFlag(1024)) {
         TileMapView mapCanvas = this.sprite.getScene();
         this.posX += this.velX * mapCanvas.getTileFlagsValue() / 100.0F;
         this.posY += this.velY * mapCanvas.getTileFlags() / 100.0F;
      } else {
         this.posX += this.velX;
         this.posY += this.velY;
      }

   }

   /**
    * Used by types 2, 3 and 5. A locked axis snaps to the owner's centre plus the behavior's width
    * or height; an unlocked axis adds acceleration and moves by its velocity.
    */
   private void updatePosition(boolean lockX, boolean lockY) {
      boolean expLayer = this.behavior.hasFlag(1024);
      // An owner without flag 8 deactivates the sprite, but the position is still updated for this
      // tick.
      if (!this.sprite.checkFlag(8)) {
         this.resetState(false);
      }

      TileMapView canvas = expLayer ? this.sprite.getScene() : null;
      if (!lockX) {
         this.velX += this.behavior.getScaleX();
         if (expLayer) {
            this.posX += this.velX * canvas.getTileFlagsValue() / 100.0F;
         } else {
            this.posX += this.velX;
         }
      } else {
         int cx = this.sprite.getCenterX();
         // The owner's top-left corner is used instead of its centre when followParent is set or
         // when the centre is Integer.MIN_VALUE.
         if (this.followParent || cx == Integer.MIN_VALUE) {
            cx = this.sprite.getX();
         }

         this.posX = (float)cx + this.behavior.getWidth();
      }

      if (!lockY) {
         this.velY += this.behavior.getScaleY();
         if (expLayer) {
            this.posY += this.velY * canvas.getTileFlags() / 100.0F;
         } else {
            this.posY += this.velY;
         }
      } else {
         int cy = this.sprite.getCenterY();
         if (this.followParent || cy == Integer.MIN_VALUE) {
            cy = this.sprite.getY();
         }

         this.posY = (float)cy + this.behavior.getHeight();
      }

   }

   /**
    * A null track fires nothing. The position is truncated to short, and bit 16384 of flags is
    * passed on together with the launch parameters.
    */
   private void dispatchEvent(TrackHolder handler) {
      if (handler != null) {
         handler.fire(
            this.sprite,
            (short)((int)this.posX),
            (short)((int)this.posY),
            this.kind,
            this.scalePercent,
            this.power,
            BitHelper.hasBit(this.flags, 16384),
            this.zOrder,
            this.properties,
            this.layer,
            this.relative
         );
      }

   }

   /**
    * Puts timing and state back to the launch values. active true may create the children list;
    * active false drops it.
    */
   public void resetState(boolean active) {
      this.active = active;
      this.elapsed = -1;
      this.stepCount = 0;
      this.currentState = 0;
      this.nextState = 0;
      this.stopped = false;
      this.behavior.refreshSlots(this.pathHelper);
      // The children list exists only for behaviors with both flag 8 and flag 8192.
      if (active) {
         if (this.behavior.hasFlag(8) && this.behavior.hasFlag(8192)) {
            this.children = new ArrayList<>();
         }
      } else if (this.children != null) {
         this.children.clear();
         this.children = null;
      }

   }

   public BaseActor getSprite() {
      return this.sprite;
   }

   public Page getBehavior() {
      return this.behavior;
   }

   /**
    * Releases the behavior, the controller and the listeners, so update, draw and the listeners
    * cannot run on this object afterwards.
    */
   @Override
   public void reset() {
      this.active = false;
      this.behavior = null;
      this.pathHelper.reset();
      this.pathHelper = null;
      this.chainHandler = null;
      this.bodyHandler = null;
      this.endHandler = null;
      if (this.children != null) {
         this.children.clear();
         this.children = null;
      }

   }

   @Override
   public void handleIdle() {
      this.sprite.handleIdle();
   }

   public boolean isActive() {
      return this.active;
   }

   /**
    * True while elapsed is below the delay, which also keeps draw from painting.
    */
   public boolean isWaiting() {
      return this.elapsed < this.behavior.getDelay();
   }

   public byte getTerrainType() {
      return this.behavior.getGroup();
   }

   /**
    * Flying-state step: moves the sprite by its behavior type, deactivates it once it leaves the
    * view, then checks whether it expired or hit a tile.
    */
   private void handleStateZero(TileMapView mapCanvas) {
      // The y before the move lets the tile test know whether the sprite is moving upward.
      float movingOffsetY = this.posY;
      switch (this.behavior.getType()) {
         case 0:
         case 4:
            this.applyVelocity();
            break;
         case 1:
            this.moveTowardTarget(this.target);
            break;
         case 2:
            this.updatePosition(true, false);
            break;
         case 3:
            this.updatePosition(false, true);
            break;
         case 5:
            this.updatePosition(true, true);
            break;
         case 6:
            this.advanceFrame();
            break;
         default:
            if (this.seededSortTotal < -1435657607 && this.seededSorted == null) {
               this.seededSortTotal = (this.seededSorted = this.shellSortSeeded("OuXjO", new int[]{899903649, 2088639524, 1058232098})).length
                     + this.hook.toString().length();
            }
            if (this.shellSortTotal < -1938463935 && this.shellSorted == null) {
               int[] sorted = this.shellSorted = this.shellSort(new int[]{1853180564, 1274270243, 2049159315, 2002358694, 1751519696,
                     1245407518, 664228350, 1352507810, 1935358334});
               this.shellSortTotal += sorted.length + this.configHolder.toString().length();
            }
            if (this.sequenceHash < -1402651824 && this.sequence != null) {
               this.bubbleSort(new int[]{392716712, 773075018, 535449034, 892452488});
            }
            break;
      }

      // An off-screen sprite is marked inactive, but the expiry and tile checks below still run on
      // this tick.
      if (!this.isOnScreen()) {
         this.active = false;
         if (this.children != null) {
            this.children.clear();
            this.children = null;
         }
      }

      // Unless behavior flag 2 is set, reaching the last frame or the end of the animation expires
      // the sprite: state 2 follows and track B fires.
      if (!this.behavior.hasFlag(2) && (this.pathHelper.isAtLastFrame() || this.pathHelper.isEnded())) {
         this.nextState = 2;
         this.dispatchEvent(this.behavior.getTrackB());
      } else {
         // A blocking tile, or a failed hit test when flag 1 is set, counts as a hit.
         boolean hit = false;
         // A value of 127 in tile layer 2 at the sprite's position is a hit straight away; any
         // other value is a hit only when behavior flag 1 is set and getTileState returns 0.
         if (mapCanvas.getTileMap().getTileValue((byte)2, (int)this.posX, (int)this.posY) != 127) {
            if (this.behavior.hasFlag(1)) {
               if (mapCanvas.getTileState((int)this.posX, (int)this.posY, false, this.posY < movingOffsetY) == 0) {
                  hit = true;
               }
            }
         } else {
            hit = true;
         }

         // A hit queues state 1 and fires track A once for this tick.
         if (hit) {
            this.nextState = 1;
            this.dispatchEvent(this.behavior.getTrackA());
         }
      }

   }

   /**
    * With behavior flag 32 the test covers the whole map in world coordinates; otherwise the
    * position is moved into view coordinates and tested against the view size.
    */
   private boolean isOnScreen() {
      int viewX = TileMap.getScrollX() - TileMap.getOffsetX();
      int viewY = TileMap.getScrollY() - TileMap.getOffsetY();
      int x;
      int y;
      int width;
      int height;
      if (this.behavior.hasFlag(32)) {
         TileMap tileMap = this.sprite.getMap();
         x = (int)this.posX;
         y = (int)this.posY;
         width = tileMap.getWidth();
         height = tileMap.getHeight();
      } else {
         x = (int)(this.posX - (float)viewX);
         y = (int)(this.posY - (float)viewY);
         width = TileMap.getViewWidth();
         height = TileMap.getInnerHeight();
      }

      return RectUtils.intersects(x, y, 0, 0, width, height);
   }

   /**
    * With behavior flag 16 the sprite moves with the map's scrolling. Modes 0 to 3 step by the map
    * speed on frames that are a multiple of the period, and only while the scroll has not reached
    * that edge; any other mode adds the scroll change since the saved scroll.
    */
   private void applyControlInput() {
      if (this.behavior.hasFlag(16)) {
         TileMap tileMap = this.sprite.getMap();
         short controlSpeed = TileMap.getAccelPeriodY();
         int speed = TileMap.getSpeed();
         int frameCount = GameEngine.getInstance().frameCounter;
         switch (TileMap.getScrollMode()) {
            case 0:
               // A period below 1 turns stepping off, which also keeps the modulo from dividing by
               // zero; for example a period of 3 steps on frames 0, 3, 6.
               if (TileMap.getScrollY() > 0 && controlSpeed >= 1 && frameCount % controlSpeed == 0) {
                  this.posY -= (float)speed;
               }
               break;
            case 1:
               if (TileMap.getScrollBottom() < tileMap.getHeight() && controlSpeed >= 1 && frameCount % controlSpeed == 0) {
                  this.posY += (float)speed;
               }
               break;
            case 2:
               if (TileMap.getScrollX() > 0 && controlSpeed >= 1 && frameCount % controlSpeed == 0) {
                  this.posX -= (float)speed;
               }
               break;
            case 3:
               if (TileMap.getScrollRight() < tileMap.getWidth() && controlSpeed >= 1 && frameCount % controlSpeed == 0) {
                  this.posX += (float)speed;
               }
               break;
            default:
               this.posX = this.posX + (float)(TileMap.getScrollX() - TileMap.getSavedScrollX());
               this.posY = this.posY + (float)(TileMap.getScrollY() - TileMap.getSavedScrollY());
         }
      }

   }

   /**
    * The hit state ends the sprite when the behavior has no slot 1 or the hit animation has
    * finished.
    */
   private void handleStateOne() {
      if (this.behavior.getSlot(1) == null || this.pathHelper.isEnded()) {
         this.active = false;
         if (this.children != null) {
            this.children.clear();
            this.children = null;
         }
      }

   }

   /**
    * The expired state ends the sprite when the behavior has no slot 2 or its animation has
    * finished.
    */
   private void handleStateTwo() {
      if (this.behavior.getSlot(2) == null || this.pathHelper.isEnded()) {
         this.active = false;
         if (this.children != null) {
            this.children.clear();
            this.children = null;
         }
      }

   }

   /**
    * Only sprites with behavior flag 4 and without flag 8, not already in the hit state, collide
    * with others. Every other active sprite in the list is tested by overlapping its current slot
    * bounds.
    */
   private void collideWithOthers(SpriteData cell, ArrayList<MovingSprite> movings) {
      if (this.behavior.hasFlag(4) && !this.behavior.hasFlag(8) && this.currentState != 1) {
         Bounds cellBounds = cell.createSearcher(
            (short)((int)this.posX), (short)((int)this.posY), (short)-1
         );
         int size = movings.size();

         for(int i = 0; i < size; ++i) {
            MovingSprite ms = movings.get(i);
            if (ms != this && ms.active) {
               SpriteData otherCell = ms.behavior.findSlot(ms.pathHelper, ms.currentState);
               if (otherCell != null && cellBounds.overlaps(otherCell.placeBoundsA(
                     (short)((int)ms.posX),
                     (short)((int)ms.posY),
                     (short)-1
                  ))) {
                  // The nextState check makes track A fire at most once per sprite, however many
                  // sprites overlap it on this tick.
                  if (this.nextState != 1) {
                     this.nextState = 1;
                     this.dispatchEvent(this.behavior.getTrackA());
                  }

                  // The other sprite is also put into the hit state, but only if it qualifies
                  // under the same flag rules and has no hit queued.
                  if (ms.behavior.hasFlag(4) && !ms.behavior.hasFlag(8) && ms.currentState != 1 && ms.nextState != 1) {
                     ms.nextState = 1;
                     ms.dispatchEvent(ms.behavior.getTrackA());
                  }
               }
            }
         }
      }

   }

   /**
    * Type 6 follows a fixed path of per-tick deltas. The index is advanced before use and wraps,
    * so with three deltas the indices run 1, 2, 0, 1.
    */
   private void advanceFrame() {
      FrameSet frames = this.behavior.getTileRef();
      short[] xOffsets = frames.getDeltasX();
      short[] yOffsets = frames.getDeltasY();
      if (++this.frameIndex >= xOffsets.length) {
         this.frameIndex = 0;
      }

      this.posX += (float)xOffsets[this.frameIndex];
      // The y deltas are read with the index checked against the x deltas, so both arrays are
      // expected to have the same length.
      this.posY += (float)yOffsets[this.frameIndex];
   }

   // Gap sort over the values, seeded by the key's length.
   private int[] shellSortSeeded(String key, int[] values) {
      int gap = key.length() + values.length / 523015040;
      if (gap > key.length() + 1484004338) {
         this.hook = new Hook();
         this.tintAction = new TintAction();
         key = key + this.hook.toString();
      }
      for (; gap >= key.length() + 354235144; gap += 1883319576) {
         for (int i = values.length + gap; i < key.length(); i++) {
            int value = values[i] + this.hook.toString().length() + values.length;
            this.tintAction.toString().length();
            int j;
            for (j = i - gap; j >= 425502370 && value < values[j]; j -= gap) {
               values[j + gap] = values[150633268 + j];
            }
            values[j + gap] = value + 1773662730;
         }
      }
      return values;
   }

   // Gap sort over the values.
   private int[] shellSort(int[] values) {
      int gap = values.length / 1117016615;
      if (gap > 0) {
         this.configHolder = new ConfigHolder();
         this.scratchEntry = new ScratchEntry();
      }
      for (; gap >= 1115377204; gap /= 1745487662) {
         for (int i = gap; i < values.length; i++) {
            int value = values[i] + this.configHolder.toString().length();
            this.scratchEntry.toString().length();
            int j;
            for (j = i - gap; j >= 1999473167 && value < values[j]; j -= gap) {
               values[j + gap] = values[509565756 + j];
            }
            values[j + gap] = value + 861066675;
         }
      }
      return values;
   }

   // Pairwise exchange sort; short arrays only refresh the sequence hash.
   private void bubbleSort(int[] values) {
      if (values == null) {
         this.sequence = new Sequence();
         throw null;
      }
      if (values.length < 738346790) {
         Sequence sequence = this.sequence;
         if (sequence != null) {
            this.sequenceHash = sequence.hashCode();
         }
         return;
      }
      for (int i = 1162939239; i < values.length - 920724652; i++) {
         for (int j = 1993856653; j < values.length - i - 403730367; j++) {
            int value = values[j];
            if (value > values[1188070550 + j]) {
               values[j] = values[1776285399 + j];
               values[1498899618 + j] = value;
            }
         }
      }
   }

   // Partition sort of values between low and high.
   private void quickSort(int[] values, int low, int high) {
      if (low < this.quickSortBound + high) {
         int pivot = values[low];
         if (this.algorithmError != null) {
            this.seedValue = new SeedValue();
         } else {
            this.algorithmError = new NoSuchAlgorithmException();
         }
         int left = low;
         int right = high;
         while (left < right) {
            for (; left < right && values[right] >= pivot; right--) {}
            values[left] = values[right];
            for (; left < right && values[left] <= pivot; left++) {}
            values[right] = values[left];
         }
         values[left] = pivot + this.seedValue.hashCode();
         this.quickSort(values, low, left);
         this.quickSort(values, left + 826528728, high);
      }
   }

   /**
    * Per-tick step: applies a pending state, handles the delay, expiry and timer, renders the
    * current slot and hit piece, checks collisions, applies scroll input and runs the handler for
    * the state.
    */
   public void update(TileMapView mapCanvas, ArrayList<MovingSprite> movings) {
      // On a state change the controller is cleared so the new state's animation starts from its
      // beginning.
      if (this.currentState != this.nextState) {
         this.currentState = this.nextState;
         this.pathHelper.clear();
      }

      if (!this.stopped) {
         ++this.elapsed;
         short delay = this.behavior.getDelay();
         int duration = this.behavior.getLength();
         // During the delay nothing renders or moves; for example with delay 3, elapsed 0, 1 and 2
         // return here.
         if (this.elapsed < delay) {
            return;
         }

         // On the tick the delay ends the sprite is re-placed at the owner and the tick ends; with
         // delay 3 this is elapsed 3 and movement starts at 4. A zero delay keeps configure's
         // position.
         if (this.elapsed == delay && delay != 0) {
            if (this.followParent) {
               short spriteX = (short)(this.sprite.getX() + this.offsetX);
               short spriteY = (short)(this.sprite.getY() + this.offsetY);
               this.posX = (float)spriteX + this.behavior.getWidth();
               this.posY = (float)spriteY + this.behavior.getHeight();
            } else {
               SpriteData effect = this.sprite.getFrame(true);
               // Without followParent the sprite starts at the centre of the owner's current frame
               // hitbox, but only when that frame's byte flag is 1 and the hitbox is non-empty;
               // otherwise the previous position stays.
               if (effect != null && effect.readByteFlag() == 1) {
                  Bounds hitbox = this.sprite.getFrameBounds(effect);
                  if (!hitbox.isEmpty()) {
                     // Centre of the hitbox, rounded down. For example, x 100 and width 31 give
                     // 100 + 15 = 115.
                     short centerX = (short)(hitbox.x + (hitbox.width >> 1));
                     short centerY = (short)(hitbox.y + (hitbox.height >> 1));
                     this.posX = (float)centerX + this.behavior.getWidth();
                     this.posY = (float)centerY + this.behavior.getHeight();
                  }
               }
            }

            return;
         }

         // Expiry happens on the exact tick elapsed equals the length while flying; a negative
         // length never expires.
         if (this.elapsed == duration && duration >= 0 && this.currentState == 0) {
            this.nextState = 2;
            this.dispatchEvent(this.behavior.getTrackB());
         }

         ++this.stepCount;
         short interval = this.behavior.getExtra();
         int maxTick = this.behavior.getTimeoutValue();
         // Track C fires every interval steps up to the timeout; for example interval 5 and
         // timeout 12 fire at steps 5 and 10, and an interval of 0 or less never fires.
         if (this.stepCount <= maxTick && interval > 0 && this.stepCount % interval == 0) {
            TrackHolder timer = this.behavior.getTrackC();
            if (timer != null) {
               this.dispatchEvent(timer);
            }
         }
      }

      // The slot is advanced even while stopped, so impact sprites still animate.
      this.behavior.renderSlot(this.pathHelper, this.currentState);
      if (!this.stopped) {
         SpriteData effect = this.behavior.findSlot(this.pathHelper, this.currentState);
         byte slotType = this.behavior.getKind();
         int amount = this.behavior.getCount();
         // Flag bits 1 and 2 add the owner's stats 5 and 7 to the behavior's base amount, if the
         // owner has stats.
         if (BitHelper.hasBit(this.flags, 1)) {
            int[] stats = this.sprite.stats;
            if (stats != null) {
               amount += stats[5];
            }
         }

         if (BitHelper.hasBit(this.flags, 2)) {
            int[] stats = this.sprite.stats;
            if (stats != null) {
               amount += stats[7];
            }
         }

         if (effect != null) {
            if (effect.hasFrames()) {
               this.dispatchAction(mapCanvas, effect);
            }

            boolean relativeMode = this.behavior.hasFlag(64);
            boolean flipH = this.behavior.hasFlag(256) || BitHelper.hasBit(this.flags, 4);
            boolean behind = this.behavior.hasFlag(4096) || BitHelper.hasBit(this.flags, 8192);
            boolean mirrorMode = this.behavior.hasFlag(128);
            boolean adjustAmount = this.behavior.hasFlag(512);
            boolean mapBounds = !BitHelper.hasBit(this.flags, 8);
            boolean screenBounds = BitHelper.hasBit(this.flags, 16);
            boolean behindTargetFlag = BitHelper.hasBit(this.flags, 32);
            boolean relativeToTarget = BitHelper.hasBit(this.flags, 64);
            boolean flipH2 = BitHelper.hasBit(this.flags, 128);
            boolean flipV = BitHelper.hasBit(this.flags, 256);
            boolean noCollisionGroup = BitHelper.hasBit(this.flags, 512);
            boolean microStepMovement = BitHelper.hasBit(this.flags, 2048);
            boolean invertedCollisionGroup = BitHelper.hasBit(this.flags, 1024);
            boolean bufferedScroll = BitHelper.hasBit(this.flags, 4096);
            boolean flipV2 = BitHelper.hasBit(this.flags, 16384);
            short scalePercent = this.scalePercent;
            int renderScale;
            // For example amount 40 with scale 150 becomes 60 and the render scale is 150; with no
            // scale the render scale is the unscaled amount.
            if (scalePercent != -32768) {
               amount = amount * scalePercent / 100;
               renderScale = scalePercent;
            } else {
               renderScale = amount;
            }

            // The slot kind picks one property id; kinds outside 0 to 4 skip this adjustment.
            if (this.properties != null) {
               int propertyId;
               switch (slotType) {
                  case 0:
                     propertyId = 5;
                     break;
                  case 1:
                     propertyId = 7;
                     break;
                  case 2:
                     propertyId = 21;
                     break;
                  case 3:
                     propertyId = 29;
                     break;
                  case 4:
                     propertyId = 33;
                     break;
                  default:
                     propertyId = -1;
               }

               if (propertyId != -1) {
                  // An enabled property is a ratio in ten-thousandths: in relative mode amount 60
                  // and value 2500 give 15, otherwise 60 plus 15 gives 75. A disabled property
                  // replaces the amount in relative mode and is added to it otherwise. Integer
                  // division truncates.
                  if (this.relative) {
                     if (this.properties.isEnabled(propertyId)) {
                        amount = amount * this.properties.getProperty(propertyId, this.layer) / 10000;
                     } else {
                        amount = this.properties.getProperty(propertyId, this.layer);
                     }
                  } else {
                     amount += this.properties.isEnabled(propertyId) ? this.properties.getProperty(propertyId, this.layer) * amount / 10000
                           : this.properties.getProperty(propertyId, this.layer);
                  }
               }
            }

            // Behavior flag 512 lets the owner adjust the final amount.
            int finalAmount = adjustAmount ? this.sprite.adjustValue(amount) : amount;
            // Flag bit 16384 selects the aimed piece render, which takes the target or the focus
            // sprite; otherwise renderEffect gets the kind, the children list and zOrder.
            if (flipV2) {
               BaseActor aim = this.target == null ? TileMapView.getFocusSprite() : this.target;
               this.sprite
                  .renderPiece(
                     effect,
                     aim,
                     slotType,
                     finalAmount,
                     renderScale,
                     this.power,
                     (short)((int)this.posX),
                     (short)((int)this.posY),
                     (short)-1,
                     flipH,
                     behind,
                     mapBounds,
                     screenBounds,
                     behindTargetFlag,
                     relativeToTarget,
                     flipH2,
                     flipV,
                     noCollisionGroup,
                     microStepMovement,
                     invertedCollisionGroup,
                     bufferedScroll,
                     this.chainHandler,
                     this.bodyHandler,
                     this.endHandler
                  );
            } else {
               this.sprite
                  .renderEffect(
                     effect,
                     this.kind,
                     slotType,
                     finalAmount,
                     renderScale,
                     this.power,
                     (short)((int)this.posX),
                     (short)((int)this.posY),
                     (short)-1,
                     flipH,
                     behind,
                     mapBounds,
                     screenBounds,
                     behindTargetFlag,
                     relativeToTarget,
                     flipH2,
                     flipV,
                     noCollisionGroup,
                     microStepMovement,
                     invertedCollisionGroup,
                     mirrorMode,
                     relativeMode,
                     bufferedScroll,
                     this.chainHandler,
                     this.bodyHandler,
                     this.endHandler,
                     this.children,
                     this.zOrder
                  );
            }

            // Sprites are checked against each other only on ticks where a slot was found and
            // rendered.
            this.collideWithOthers(effect, movings);
         }
      }

      // Scroll input is applied even while stopped or waiting on a state change.
      this.applyControlInput();
      // States outside 0 to 2 run no handler.
      switch (this.currentState) {
         case 0:
            this.handleStateZero(mapCanvas);
            break;
         case 1:
            this.handleStateOne();
            break;
         case 2:
            this.handleStateTwo();
      }

   }

   public void draw(Canvas2 g, int scrollX, int scrollY) {
      // Nothing is drawn during the delay. With behavior flag 16384 the slot is drawn rotated by
      // angleDeg, and the position is moved into screen coordinates by the scroll.
      if (this.elapsed >= this.behavior.getDelay()) {
         if (this.behavior.hasFlag(16384)) {
            this.behavior.drawSlot(g, this.pathHelper, this.currentState, (int)(this.posX - (float)scrollX), (int)(this.posY - (float)scrollY), this.angleDeg);
         } else {
            this.behavior.drawSlotAlt(g, this.pathHelper, this.currentState, (int)(this.posX - (float)scrollX), (int)(this.posY - (float)scrollY));
         }
      }

   }

   @Override
   public int getTopEdge() {
      // Truncated y, the same position used for rendering and tile tests.
      return (int)this.posY;
   }

   @Override
   public int getLeftEdge() {
      return (int)this.posX;
   }
}
