/*
 * Converts two tilt angles into an x/y offset for one layer and writes it into a vector supplied
 * by the caller, with the layer index as z. Each axis is mapped linearly and clamped to the range
 * from minus to plus its stored maximum.
 */
package com.callerix.live.wallpaper.parallax.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;

public class LayerPositionManager2 {

    private int index;
    private float maxX;
    private float maxY;
    private Camera camera;
    private final ModelInstance model;

    private float offsetX(float angleX, boolean invertX){
        float h = 120;
        float f = 60;
        // Maps angleX from -60..60 onto 0..1 before clamping. For example, angleX 30 without
        // inversion gives (60-30)/120 = 0.25, so x = -0.5*maxX.
        float norm = (f + angleX * (invertX ? 1 : -1)) / h;
        norm = Math.max(0, norm);
        norm = Math.min(1, norm);
        float x = norm * maxX * 2 - maxX;
        return x;
    }

    private float offsetY(float angleY, boolean invertY){
        float h = 100;
        float f = 50;
        // Uses the same mapping as offsetX, but over the range -50..50 with a span of 100.
        float norm = (f + angleY * (invertY ? 1 : -1)) / h;
        norm = Math.max(0, norm);
        norm = Math.min(1, norm);
        float x = norm * maxY * 2 - maxY;
        return x;
    }

    private float getIndex(){
        return this.index;
    }

    public void updatePosition(Vector3 v, float angleX, float angleY, boolean invertY, boolean invertX){
        v.x = this.offsetX(angleX, invertX);
        v.y = this.offsetY(angleY, invertY);
        // Stores the index as z, so each layer's depth is fixed by its index.
        v.z = this.getIndex();
    }

    public LayerPositionManager2(int index, float maxX, float maxY, ModelInstance model, Camera camera){

        this.index = index;
        this.maxX = maxX;
        this.maxY = maxY;
        this.model = model;
        this.camera = camera;
        Gdx.app.debug("POSITION["+index+"]", "maxX" + maxX + " - maxY "+ maxY);

    }

}
