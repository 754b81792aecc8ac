/*
 * Tracks touch samples per pointer and turns a long enough straight move into one swipe call on
 * GameApp.instance.engine. GameApp feeds it in order: touchDown calls endTouch then recordTouch,
 * drags add samples, touchUp records a final sample and calls resetPointer, and each update step
 * calls detectGestures. A pointer id maps to one slot index that all the parallel arrays share.
 * After a swipe, the slot's samples are cleared, and the slot stays held until 500 ms pass.
 */
package com.taltavik.game3;

/**
 * Swipe detector - Detects left, right, up, down gestures in (virtual) ViewPort Coordinates
 * Works on multiple pointers simultaneously
 * Minimum distance travelled is set by swipeThreshold
 */
public class SwipeDetector {
    /**
     * Sample timestamps in milliseconds, indexed [slot][sample]. Entries are overwritten but never
     * cleared.
     */
    public long[][] touchTimes;
    public int[][][] touchPositions;
    /**
     * Pointer id owning each slot. -1 marks a free slot.
     */
    int[] pointerIds;
    int[] firstIndex;//Always zero
    /**
     * -1 means no samples. recordTouch increments it before writing, so the first sample lands at
     * index 0.
     */
    int[] lastIndex;
    int swipeThreshold;//Minimum distance
    long[] lastEventTime;
    boolean[] gestureSent;
    /**
     * Time of the slot's last swipe, used for the 500 ms hold.
     */
    long[] gestureSentTime;

    /**
     * Every pointer slot starts free and empty.
     */
    public SwipeDetector(int maxPointers, int maxSamples, int swipeThreshold) {
        // Each pointer slot can hold at most maxSamples samples.
        touchTimes = new long[maxPointers][maxSamples];
        touchPositions = new int[maxPointers][maxSamples][2];
        pointerIds = new int[maxPointers];
        firstIndex = new int[maxPointers];
        lastIndex = new int[maxPointers];
        lastEventTime = new long[maxPointers];
        gestureSent = new boolean[maxPointers];
        gestureSentTime = new long[maxPointers];
        java.util.Arrays.fill(pointerIds, -1);
        java.util.Arrays.fill(lastIndex, -1);
        this.swipeThreshold = swipeThreshold;
    }

    public void recordTouch(int pointer, int xPos, int yPos) {
        int pointerIndex = findPointerSlot(pointer);

        // A sample in the same millisecond as the slot's previous accepted one is dropped.
        // lastEventTime is 0 for a fresh or cleared slot, so its first sample passes.
        if (System.currentTimeMillis() - lastEventTime[pointerIndex] < 1) return;    //Ignore flood
        lastIndex[pointerIndex]++;
        touchPositions[pointerIndex][lastIndex[pointerIndex]][0] = xPos;
        touchPositions[pointerIndex][lastIndex[pointerIndex]][1] = yPos;
        touchTimes[pointerIndex][lastIndex[pointerIndex]] = lastEventTime[pointerIndex] = System.currentTimeMillis();
    }

    /**
     * Returns the pointer's existing slot. Otherwise it claims the lowest free slot, and when
     * every slot is taken it falls back to slot 0.
     */
    private int findPointerSlot(int pointer) {
        int len = this.pointerIds.length;
        for (int i = 0; i < len; i++) {
            if (pointer == this.pointerIds[i]) return i;
        }

        for (int i = 0; i < len; i++) {
            if (this.pointerIds[i] == -1) {
                this.pointerIds[i] = pointer;
                return i;
            }
        }
        return 0;
    }

    /**
     * Claims a slot for the pointer if needed and clears its gesture-sent flag.
     */
    public void endTouch(int pointer) {
        int pointerIndex = findPointerSlot(pointer);
        this.gestureSent[pointerIndex] = false;
    }

    public void resetPointer(int pointer) {
        this.detectGestures();    //Last chance - somehow any gesture event was not generated/processed before deleting this pointer slot
        // gestureSent is left as it is. The next touchDown's endTouch clears it.
        int pointerIndex = findPointerSlot(pointer);

        this.firstIndex[pointerIndex] = 0;
        this.lastIndex[pointerIndex] = -1;
        this.lastEventTime[pointerIndex] = 0;
        this.pointerIds[pointerIndex] = -1;
    }

    public void detectGestures() {
        long time = System.currentTimeMillis();
        for (int i = 0; i < this.pointerIds.length; i++) {
            // Free slots and slots without samples are skipped.
            if (this.pointerIds[i] == -1 || this.lastIndex[i] == -1) continue;

            if (this.gestureSent[i]) {
                if (time - this.gestureSentTime[i] > 500) { //Pointer has been idle for more than 500 ms, delete the slot
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                    this.pointerIds[i] = -1;
                    this.gestureSent[i] = false;
                }
                continue;
            } else {
                // A move still unresolved when its first sample is over 1000 ms old is discarded.
                // The pointer's next recordTouch then claims a slot afresh.
                if (this.touchTimes[i][this.firstIndex[i]] != 0 && time - this.touchTimes[i][this.firstIndex[i]] > 1000)    //Checking if it has been more than 1000ms
                {
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                    this.pointerIds[i] = -1;
                    this.gestureSent[i] = false;
                    continue;
                }
            }
            // Measured from the first sample to the last. A start at (300,400) and end at
            // (150,420) gives xDiff 150 and yDiff -20.
            int xDiff = this.touchPositions[i][this.firstIndex[i]][0] - this.touchPositions[i][this.lastIndex[i]][0];
            int yDiff = this.touchPositions[i][this.firstIndex[i]][1] - this.touchPositions[i][this.lastIndex[i]][1];

            // The horizontal axis wins only when strictly larger, so a tie is judged vertically. A
            // move must exceed swipeThreshold, 100 in GameApp, to count.
            if (Math.abs(xDiff) > Math.abs(yDiff)) {
                if (Math.abs(xDiff) <= this.swipeThreshold) continue;
                // A positive xDiff means x decreased, which sends 118. In the example above, 150 >
                // 100, so it sends 118.
                if (xDiff > 0) {
                    GameApp.instance.engine.handleSwipe(118, this.pointerIds[i]);
                    this.gestureSent[i] = true;
                    this.gestureSentTime[i] = time;
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                } else {
                    GameApp.instance.engine.handleSwipe(119, this.pointerIds[i]);
                    this.gestureSent[i] = true;
                    this.gestureSentTime[i] = time;
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                }
            } else {
                if (Math.abs(yDiff) <= this.swipeThreshold) continue;
                // A positive yDiff means y decreased, which sends 120. Otherwise the code sends
                // 121.
                if (yDiff > 0) {
                    GameApp.instance.engine.handleSwipe(120, this.pointerIds[i]);
                    this.gestureSent[i] = true;
                    this.gestureSentTime[i] = time;
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                } else {
                    GameApp.instance.engine.handleSwipe(121, this.pointerIds[i]);
                    this.gestureSent[i] = true;
                    this.gestureSentTime[i] = time;
                    this.firstIndex[i] = 0;
                    this.lastIndex[i] = -1;
                    this.lastEventTime[i] = 0;
                }
            }
        }
    }
}
