/*
 * Loads a shared PNG sheet and a per-sprite binary `.spr` description, then animates, draws and
 * collision-tests frames built from them. Sheet images are shared between instances with the same
 * name through six static slots with reference counts: the constructor claims or reuses a slot,
 * and `delete` releases it. `loadData` copies the frame records into `data` and indexes them
 * through `frameIndex` and `offsets`, which every drawing, hotspot and box method then walks.
 * Callers pick an animation with `setAnimation`, advance it with `updateAnime` once per tick and
 * render with `draw`.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    private static final byte MAX_TYPES = 6;

    public short _airMaxSp;

    public boolean _airMod;

    public short _airSpeed;

    /**
     * Number of live instances using each slot; `delete` frees the slot when this reaches zero.
     */
    private static byte[] typeRefCounts;

    public byte _curFrame;

    /**
     * Ticks a frame stays shown: `updateAnime` advances only when `animTimer` exceeds it, so a
     * delay of 2 shows each frame for three calls.
     */
    private int frameDelay;

    private static Image[] typeImages;

    private boolean animOneCycle;

    private boolean hidden;

    public boolean _lookLft;

    public boolean _lookRgt;

    /**
     * Number of occupied slots; the constructor exits the program once a seventh distinct name is
     * registered.
     */
    private static byte typeCount = 0;

    public short _pdv;

    private short posX;

    private short posY;

    private byte currentAnime;

    public short _speedX;

    public short _speedY;

    private int animTimer;

    private byte typeIndex;

    /**
     * Sprite name held by each slot; null marks a free slot.
     */
    private static String[] typeNames = new String[6];

    /**
     * Frame records: a block count, three bytes per block (sub-image index, dx, dy), two bytes per
     * hotspot, then optional box lists in extended format.
     */
    private byte[] data;

    byte[] b_hotspot;

    byte[] b_read;

    /**
     * Set when the header flag byte is positive; adds a per-animation body flag byte and up to two
     * box lists per frame.
     */
    private boolean extendedFormat;

    /**
     * Five unsigned values per colour rectangle: width, height, then three colour bytes, passed to
     * `setColor` from index 4 down to 2.
     */
    private short[] fillColors;

    private short[] heights;

    private short[] widths;

    private short[] offsetX;

    private short[] offsetY;

    public int iBoxHeight;

    public int iBoxWidth;

    public int iBoxXpos;

    public int iBoxYpos;

    /**
     * Position in `data` of every frame, with all animations stored one after another.
     */
    private int[] offsets;

    public int iLoadedSprites = 0;

    /**
     * Index in `offsets` of each animation's first frame; with animations of 3 and 2 frames this
     * is {0, 3}, so frame 1 of animation 1 is `offsets[4]`.
     */
    private int[] frameIndex = null;

    private String resourceName;

    static {
        typeImages = new Image[6];

        typeRefCounts = new byte[6];
    }

    public Sprite(String spriteName, int speedX, int speedY, int pdv) {
        offsets = null;
        b_hotspot = new byte[2];
        b_read = new byte[1];

        typeIndex = 0;
        // The search looks for the name in every slot, since a deleted type can leave an empty
        // slot before those still in use. Reaching MAX_TYPES means the name was not found, and
        // the first empty slot becomes its new entry.
        while (typeIndex < MAX_TYPES && (typeNames[typeIndex] == null ||
               typeNames[typeIndex].compareTo(spriteName) != 0)) {
            typeIndex++;
        }
        if (typeIndex == MAX_TYPES) {
            // If sprite not loaded yet...
            typeIndex = 0;
            // The name is new, so take the first free slot.
            while (typeIndex < MAX_TYPES && typeNames[typeIndex] != null) {
                typeIndex++;
            }
            typeCount++;
            // The count is raised before the test, so more than six types in use ends the program.
            if (typeCount > 6) {
                System.out.println(
                        "Sprite Error - Too much sprite types");
                System.exit(0);
                return;
            }
            typeNames[typeIndex] = spriteName;
            // A failed image load is ignored and leaves the slot's image null.
            try {
                typeImages[typeIndex] =
                        Image.createImage(spriteName + ".png");
            } catch (IOException e) {
            }
        }
        typeRefCounts[typeIndex]++;

        _pdv = (short) pdv;
        // Speeds are cut to a byte first, so 200 becomes -56.
        _speedX = (short) (byte) speedX;
        _speedY = (short) (byte) speedY;
        _curFrame = 0;
        frameDelay = 0;
        animTimer = 0;
        posX = 0;
        posY = 0;
        // -1 means no animation is selected; `updateAnime` does nothing until `setAnimation` is
        // called.
        currentAnime = -1;
        _lookLft = false;
        hidden = false;
        _airMod = false;
        _airSpeed = 0;
        _airMaxSp = 30;
        _lookRgt = false;
        animOneCycle = false;
        resourceName = spriteName;
        loadData();
    }

    private byte readByte(InputStream inputstream) {
        try {
            inputstream.read(b_read);
            return b_read[0];
        } catch (IOException e) {
            System.out.println("Error reading");
            return 0;
        }
    }

    /**
     * Fills the `iBox` fields from box `iIndex` of a frame, reading the first box list when
     * `bExtern` is set and the second otherwise, and leaves them unchanged if the body flag lacks
     * that list. Returns false only for the basic format.
     */
    boolean calcBox(int iAnim, int iFrame, int iIndex, boolean bExtern) {
        if (extendedFormat) {
            int iOffset = offsets[frameIndex[iAnim] + iFrame];
            // Two bytes before an animation's first frame lie its body flag and hotspot count, as
            // written by `loadData`.
            int iBoxOffset = offsets[frameIndex[iAnim]] - 2;
            byte bBBox = data[iBoxOffset++];
            byte bIBox = data[iBoxOffset];
            // Skips the block count byte and three bytes per block, then two bytes per hotspot
            // below.
            iOffset = (iOffset + (data[iOffset] * 3)) + 1;
            iOffset = iOffset + bIBox * 2;
            if (bExtern) {
                if ((bBBox & 1) == 1) {
                    iOffset = iOffset + 1;
                    iOffset += iIndex * 4;
                    iBoxXpos = data[iOffset];
                    iBoxYpos = data[iOffset + 1];
                    // Boxes are stored as corner pairs (x1, y1, x2, y2), so width and height are
                    // differences.
                    iBoxWidth = data[iOffset + 2] - data[iOffset];
                    iBoxHeight = data[iOffset + 3] - data[iOffset + 1];
                }
                return true;
            } else {
                if ((bBBox & 2) == 2) {
                    // Skips the first list (count byte plus four bytes per box) to reach the
                    // second.
                    iOffset = (iOffset + data[iOffset] * 4) + 1;
                    iOffset = iOffset + 1;
                    iOffset = iOffset + iIndex * 4;
                    iBoxXpos = data[iOffset];
                    iBoxYpos = data[iOffset + 1];
                    iBoxWidth = data[iOffset + 2] - data[iOffset];
                    iBoxHeight = data[iOffset + 3] - data[iOffset + 1];
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Tests whether any box of the destination frame placed at (x1, y1) overlaps any box of the
     * source frame placed at (x2, y2). The source always uses its first list; the destination uses
     * its first list when `bExtern` is set, and its second otherwise.
     */
    public boolean checkCollission(int dstAnim, int dstDrawn, int x1, int y1,
                                   int srcAnim, int srcDrawn, int x2, int y2,
                                   boolean bExtern) {
        if (extendedFormat) {
            int iOffsetDst = offsets[frameIndex[dstAnim] + dstDrawn];
            int iBoxOffsetDst = offsets[frameIndex[dstAnim]] - 2;
            byte bBBoxDst = data[iBoxOffsetDst++];
            byte bIBoxDst = data[iBoxOffsetDst];
            iOffsetDst = (iOffsetDst + (data[iOffsetDst] * 3)) + 1;
            iOffsetDst = iOffsetDst + (bIBoxDst * 2);
            int iOffsetSrc = offsets[frameIndex[srcAnim] + srcDrawn];
            int iBoxOffsetSrc = offsets[frameIndex[srcAnim]] - 2;
            byte bBBoxSrc = data[iBoxOffsetSrc++];
            byte bIBoxSrc = data[iBoxOffsetSrc];
            iOffsetSrc = (iOffsetSrc + (data[iOffsetSrc] * 3)) + 1;
            iOffsetSrc = iOffsetSrc + (bIBoxSrc * 2);
            if ((bBBoxSrc & 1) == 0) {
                return false;
            } else if ((bBBoxDst & 1) == 0 && bExtern) {
                return false;
            } else if ((bBBoxDst & 2) == 0 && !bExtern) {
                return false;
            } else {
                if (!bExtern) {
                    iOffsetDst = (iOffsetDst + data[iOffsetDst] * 4) + 1;
                }
                byte bNBoxDst = data[iOffsetDst++];
                byte bNBoxSrc = data[iOffsetSrc++];
                int iNBoxSrc = iOffsetSrc;
                for (int i = 0; i < bNBoxDst; i++) {
                    int iNBoxDstPos = iNBoxSrc;
                    for (int j = 0; j < bNBoxSrc; j++) {
                        // Edges are inclusive: a destination box spanning 0..10 at x1 = 0 and a
                        // source box spanning 0..5 at x2 = 10 overlap on x, since 10 >= 10.
                        if (data[iOffsetDst + 0] + x1 <=
                            data[iNBoxDstPos + 2] + x2 &&
                            data[iOffsetDst + 2] + x1 >=
                                    data[iNBoxDstPos + 0] + x2 &&
                            data[iOffsetDst + 1] + y1 <=
                            data[iNBoxDstPos + 3] + y2 &&
                            data[iOffsetDst + 3] + y1 >=
                                    data[iNBoxDstPos + 1] + y2) {
                            return true;
                        }
                        iNBoxDstPos += 4;
                    }
                    iOffsetDst += 4;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * When the last instance of a type is deleted, the slot and its image are cleared, so the next
     * constructor with that name loads the PNG again.
     */
    public void delete() {
        typeRefCounts[typeIndex]--;
        if (typeRefCounts[typeIndex] == 0) {
            typeCount--;
            typeImages[typeIndex] = null;
            typeNames[typeIndex] = null;
            System.gc();
        }
    }

    /**
     * The clip is saved and restored because `drawSubImage` narrows it for every block it draws.
     */
    public void draw(Graphics g, int cameraX, int cameraY) {
        int iClipX = g.getClipX();
        int iClipY = g.getClipY();
        int iClipW = g.getClipWidth();
        int iClipH = g.getClipHeight();
        if (!hidden) {
            drawFrame(g, currentAnime, _curFrame, posX + cameraX,
                      posY + cameraY);
        }
        g.setClip(iClipX, iClipY, iClipW, iClipH);
    }

    void drawBBs(Graphics g, int iAnim, int iFrame, int iPosX, int iPosY) {
    }

    /**
     * Blocks are drawn in stored order, so later blocks cover earlier ones.
     */
    public void drawFrame(Graphics g, int iAnim, int iFrame, int iPosX,
                          int iPosY) {
        int iOffset = offsets[frameIndex[iAnim] + iFrame];
        byte iBlocks = data[iOffset++];
        for (int i = 0; i < iBlocks; i++) {
            drawSubImage(g, data[iOffset++], iPosX + data[iOffset++],
                         iPosY + data[iOffset++]);
        }
        drawBBs(g, iAnim, iFrame, iPosX, iPosY);
    }

    /**
     * Draws one frame placed at a hotspot of another frame of this sprite, using `b_hotspot` as
     * scratch.
     */
    public void drawOnHotspot(Graphics g, int iSrcAnim, int iSrcFrame,
                              int iDstAnim, int iDstFrame, int iHotPoint,
                              int iPosX, int iPosY) {
        getHotSpot(iDstAnim, iDstFrame, iHotPoint, b_hotspot);
        drawFrame(g, iSrcAnim, iSrcFrame, iPosX + b_hotspot[0],
                  iPosY + b_hotspot[1]);
    }

    public void drawSubImage(Graphics g, int ibSubImg, int iPosX, int iPosY) {
        if (ibSubImg < 0) {
            // Negative indices refer to solid colour rectangles
            int iIndex = (ibSubImg + 1) * -5;
            g.setClip(iPosX, iPosY, fillColors[iIndex],
                      fillColors[iIndex + 1]);
            g.setColor(fillColors[(iIndex + 4)], fillColors[(iIndex + 3)],
                       fillColors[(iIndex + 2)]);
            g.fillRect(iPosX, iPosY, fillColors[iIndex],
                       fillColors[iIndex + 1]);
            return;
        }
        // The clip limits drawing to one sub-image, and the whole sheet is shifted so that
        // sub-image's sheet position lands at (iPosX, iPosY).
        g.setClip(iPosX, iPosY, widths[ibSubImg], heights[ibSubImg]);
        g.drawImage(typeImages[typeIndex], iPosX - offsetX[ibSubImg],
                    iPosY - offsetY[ibSubImg], 0);
    }

    /**
     * With a one-cycle animation this stays true once the last frame is reached, because
     * `updateAnime` holds it there.
     */
    public boolean endAnime() {
        return _curFrame == iFrames(currentAnime) - 1;
    }

    public byte getAnime() {
        return currentAnime;
    }

    /**
     * Size of the sub-image used by the first block of the animation's first frame; the +1 skips
     * the block count.
     */
    public int getHeight(int iAnim) {
        int iIndex = offsets[frameIndex[iAnim]] + 1;
        return heights[data[iIndex++]];
    }

    public void getHotSpot(int iSrcAnim, int iSrcFrame, int iHotPoint,
                           byte[] bRcv) {
        int iOffset = offsets[frameIndex[iSrcAnim] + iSrcFrame];
        byte iBlocks = data[iOffset];
        // With 2 blocks and hotspot 1 the pair starts 7 + 2 bytes past the frame start.
        iOffset = iOffset + (iBlocks * 3 + 1) + iHotPoint * 2;
        bRcv[0] = data[iOffset++];
        bRcv[1] = data[iOffset];
    }

    public short getPosX() {
        return posX;
    }

    public short getPosY() {
        return posY;
    }

    public short getSpeedX() {
        return _speedX;
    }

    public short getSpeedY() {
        return _speedY;
    }

    public int getWidth(int iAnim) {
        int iIndex = offsets[frameIndex[iAnim]] + 1;
        return widths[data[iIndex++]];
    }

    /**
     * The frame count sits one byte before the hotspot count, which moves back one more byte when
     * the body flag is present.
     */
    public int iFrames(int iAnim) {
        if (extendedFormat) {
            return data[offsets[frameIndex[iAnim]] - 3];
        } else {
            return data[offsets[frameIndex[iAnim]] - 2];
        }
    }

    public void initAnime() {
        _curFrame = 0;
    }

    public boolean isAnimedBy(int iAnim) {
        return currentAnime == (byte) iAnim;
    }

    public boolean isAnimedOneCycle() {
        return animOneCycle;
    }

    public boolean isHide() {
        return hidden;
    }

    private void loadData() {
        InputStream inputstream;
        try {
            inputstream = getClass()
                    .getResourceAsStream(resourceName + ".spr");
        } catch (Exception e) {
            System.out.println("Sprite Load exception :" + e);
            return;
        }
        int iSpriteLoadSize = readShort(inputstream);
        short iSprites = readShort(inputstream);
        iLoadedSprites = iSprites;
        short iTotalFrames = readShort(inputstream);
        // The size field is reduced by the header bytes, and by 2 more in extended format, to give
        // the number of bytes copied into `data`.
        iSpriteLoadSize -= 5;
        extendedFormat = readByte(inputstream) > 0;
        if (extendedFormat) {
            // Two extended-header bytes are read and discarded.
            readUnsignedByte(inputstream);
            readUnsignedByte(inputstream);
            iSpriteLoadSize -= 2;
        }
        byte[] baSprites = new byte[iSpriteLoadSize];
        for (int i = 0; i < iSpriteLoadSize; i++) {
            baSprites[i] = readByte(inputstream);
        }
        data = baSprites;
        frameIndex = new int[iSprites];
        offsets = new int[iTotalFrames];
        int iOffset = 0;
        int iPos = 0;
        int iFIndex = 0;
        byte bBodyFlag = 0;
        // Record the data offset of every frame of every animation
        for (int i = 0; i < iSprites; i++) {
            byte iSpriteFrames = baSprites[iOffset++];
            if (extendedFormat) {
                bBodyFlag = baSprites[iOffset++];
            }
            byte iHotSpots = baSprites[iOffset++];
            frameIndex[iPos++] = iFIndex;
            for (int j = 0; j < iSpriteFrames; j++) {
                offsets[iFIndex++] = iOffset;
                // Skips this frame's blocks and hotspots, and below its box lists, so `iOffset`
                // points at the next frame.
                iOffset += baSprites[iOffset] * 3 + 1;
                iOffset += iHotSpots * 2;
                if (extendedFormat) {
                    if ((bBodyFlag & 1) == 1) {
                        iOffset += baSprites[iOffset] * 4 + 1;
                    }
                    if ((bBodyFlag & 2) == 2) {
                        iOffset += baSprites[iOffset] * 4 + 1;
                    }
                }
            }
        }
        // Four bytes per sub-image: sheet x and y read unsigned (0 to 255), width and height read
        // signed (-128 to 127).
        short iTotalImages = readShort(inputstream);
        offsetX = new short[iTotalImages];
        offsetY = new short[iTotalImages];
        widths = new short[iTotalImages];
        heights = new short[iTotalImages];
        for (int i = 0; i < iTotalImages; i++) {
            offsetX[i] = (short) readUnsignedByte(inputstream);
            offsetY[i] = (short) readUnsignedByte(inputstream);
            widths[i] = (short) readByte(inputstream);
            heights[i] = (short) readByte(inputstream);
        }
        // Each colour rectangle takes five bytes, each read unsigned.
        int iTotalColorImages = readShort(inputstream) * 5;
        fillColors = new short[iTotalColorImages];
        for (int i = 0; i < iTotalColorImages; i++) {
            int tmpColor = readByte(inputstream);
            if (tmpColor < 0) {
                tmpColor = 256 + tmpColor;
            }
            fillColors[i] = (short) tmpColor;
        }
        // Errors on close are ignored, since all data has already been read.
        try {
            inputstream.close();
        } catch (IOException e) {
        }
    }

    public void move(int x, int y) {
        posX += x;
        posY += y;
    }

    /**
     * Restarts the current animation from frame 0 while keeping its delay.
     */
    public void restartAnimation(boolean animOneCycle) {
        this.animOneCycle = animOneCycle;
        animTimer = 0;
        _curFrame = 0;
    }

    /**
     * The one-cycle setting is updated even when the animation is unchanged, while the frame and
     * timer are reset only for a new animation.
     */
    public void setAnimation(int iAnim, int iDelay, boolean oneCycle) {
        animOneCycle = oneCycle;
        if (iAnim == currentAnime) {
            return;
        }
        animTimer = 0;
        _curFrame = 0;
        frameDelay = iDelay;
        currentAnime = (byte) iAnim;
        // Loads the `iBox` fields with box 0 from the first list of the new animation's first
        // frame.
        calcBox(currentAnime, 0, 0, true);
    }

    public void setHide(boolean hide) {
        hidden = hide;
    }

    /**
     * Coordinates are cut to 16 bits.
     */
    public void setPosition(int newPosX, int newPosY) {
        posX = (short) newPosX;
        posY = (short) newPosY;
    }

    private short readShort(InputStream inp) {
        // Big-endian: bytes 0x01 and 0x2C give 300.
        return (short) ((readUnsignedByte(inp) << 8) + readUnsignedByte(inp));
    }

    private int readUnsignedByte(InputStream inputstream) {
        int tmpByte = readByte(inputstream);
        // Turns a signed byte into 0 to 255, so -1 becomes 255.
        if (tmpByte < 0) {
            tmpByte = 256 + tmpByte;
        }
        return tmpByte;
    }

    public void updateAnime() {
        if (hidden || currentAnime == -1) {
            return;
        }
        animTimer++;
        if (animTimer > frameDelay) {
            animTimer = 0;
            _curFrame++;
            // With 4 frames, moving past frame 3 either holds at 3 (one cycle) or wraps to 0.
            if (_curFrame >= iFrames(currentAnime)) {
                if (animOneCycle) {
                    _curFrame = (byte) (iFrames(currentAnime) - 1);
                } else {
                    _curFrame = 0;
                }
            }
        }
    }
}
