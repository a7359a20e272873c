/*
 * Draws one action of one sprite from a sprite library, chosen by two shorts read from a data
 * stream. readFrom fills the sprite and action indices, and findPiece checks both against the
 * library before handing the drawing to placePiece. placePiece returns the action drawn; findPiece
 * returns null when either index is out of range.
 */
package com.CalriNix.KFAF_3okCaFaJQvW.SYud.text;

import com.game.base.render.Drawable;
import com.game.base.render.Renderer;

import java.io.DataInputStream;

public class TileObject implements Drawable, Loadable {

    private short secondIndex;

    private short firstIndex;

    private com.game.engine.sprite.data.SpriteLibrary board;

    public TileObject(SpriteSource data) {
        board = data.getSpriteLibrary();
    }

    @Override
    public com.game.engine.sprite.data.SpriteLibrary getSprite() {
        return board;
    }

    public short getIndex() {
        return firstIndex;
    }

    @Override
    public Loadable readFrom(DataInputStream stream) throws Exception {
        // The stream must hold the sprite index followed by the action index, each as a big-endian
        // short.
        firstIndex = stream.readShort();
        secondIndex = stream.readShort();
        return this;
    }

    @Override
    public com.game.engine.sprite.data.Action findPiece(
            com.game.platform.graphics.GraphicsContext context,
            Renderer renderer,
            int x,
            int y,
            float scaleX,
            float scaleY) {
        com.game.engine.sprite.data.Sprite[] pieces = board.getSprites();
        short index = firstIndex;
        if (index > -1 && index < pieces.length) {
            com.game.engine.sprite.data.Sprite piece = pieces[index];
            short second = secondIndex;
            // secondIndex fills placePiece's first int parameter, which placePiece uses as the
            // action index, while this method's x and y fill its next two parameters.
            if (second > -1 && second < piece.getActionCount()) {
                return placePiece(
                        context, renderer, piece, secondIndex, x, y, scaleX, scaleY);
            }
        }
        return null;
    }

    public com.game.engine.sprite.data.Action placePiece(
            com.game.platform.graphics.GraphicsContext context,
            Renderer renderer,
            com.game.engine.sprite.data.Sprite piece,
            int x,
            int y,
            int flags,
            float scaleX,
            float scaleY) {
        // x selects the action: it is prepared, drawn and used to index the returned action, so it
        // must be below the action count.
        renderer.prepareAction(piece, x, null, false);
        renderer.drawAction(context, piece, x, y, flags, false, scaleX, scaleY, 0f, (byte) -1);
        return piece.getActions()[x];
    }

    @Override
    public void clear() {
        // findPiece and getSprite need the library, so nothing may be drawn after clear.
        board = null;
    }

    @Override
    public boolean isAnimated() {
        return false;
    }
}
