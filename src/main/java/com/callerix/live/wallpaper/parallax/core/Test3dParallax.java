/*
 * Renders a stack of image layers as textured quads in a libGDX 3D scene and shifts them with
 * smoothed device orientation to give a parallax effect. Each frame, render() folds orientation
 * readings into tilt, lets each layer's LayerPositionManager2 fill that layer's cached position
 * vector, applies the fly-in depth offset, and advances the camera transition. When resize or
 * setBlur has set needsRebuild, render() reloads every layer from imageDirectory. The reload moves
 * the camera toward the first layer until the layer overfills the view and records that distance
 * as initialCameraZ, which startTransition needs before it can run.
 */
package com.callerix.live.wallpaper.parallax.core;

import android.util.Log;

import com.callerix.live.wallpaper.activity.SeeAllParallaxActivity;
import com.callerix.live.wallpaper.parallax.orientation.orientationProvider.OrientationProvider;
import com.callerix.live.wallpaper.utils.SharePrefUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.input.RemoteInput;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.jaltanix.customadstimer.utils.LogUtils;

import timber.log.Timber;

public abstract class Test3dParallax implements ApplicationListener {
    private String imageDirectory;
    private Stage stage;
    private Label fpsLabel;
    private Label positionLabel;
    private PerspectiveCamera camera;
    private Environment environment;
    private ModelBatch modelBatch;
    /**
     * Scratch buffer for the provider's three angles, converted in place from radians to degrees
     * on each updateTilt call.
     */
    float[] orientationAngles = new float[3];
    private Array<ModelInstance> layerInstances = new Array<ModelInstance>();
    private OrientationProvider orientationProvider;
    private long pausedTime = 0;
    /**
     * layerInstances, layerManagers and layerPositions are filled and cleared together, so index i
     * refers to the same layer in all three lists.
     */
    private Array<LayerPositionManager2> layerManagers = new Array<>();

    private Array<Vector3> layerPositions = new Array<>();
    private boolean paused = false;

    /**
     * Float.MIN_VALUE marks a camera distance that has not been measured yet; rebuildLayers
     * replaces it once the first layer fits the view.
     */
    private float initialCameraZ = Float.MIN_VALUE;

    private int pitchDirection = 1;
    private int pitchLevel = 5;

    private float smoothFactor = 0.35f;

    /**
     * Share of the fly-in depth already covered: 0 leaves each layer pushed back by its full
     * offset, and 1 leaves it at rest.
     */
    private float easeProgress = 1.0f;

    private int yawDirection = 1;
    private int rollLevel = 5;

    /**
     * Set by resize and setBlur; render() checks it and reloads all layers at the start of the
     * next frame.
     */
    private boolean needsRebuild = true; // qualcosa è cambiato, ricarica tutto

    private MyShaderProvider shaderProvider;

    private boolean debugVisible = false;

    private BoundingBox bounds = new BoundingBox();

    /**
     * Lets the fragment shader be swapped at runtime by dropping every cached shader the first
     * time it is requested after a change.
     */
    public static class MyShaderProvider extends DefaultShaderProvider {
        private boolean fragmentDirty = false;

        public void setFragmentShader(String fragmentShader) {
            Gdx.app.error("LOL", "setNewShaderFragment" + fragmentShader);
            // Only the fragment source in the shared config changes; shaders built earlier keep
            // the old source until getShader clears the cache.
            config.fragmentShader = Gdx.files.internal(fragmentShader).readString();
            fragmentDirty = true;
        }

        @Override
        public Shader createShader(Renderable renderable) {
            Gdx.app.error("LOL", "createShader");
            return super.createShader(renderable);
        }

        @Override
        public Shader getShader(Renderable renderable) {
            // The clear happens once per change, so the next super.getShader call builds a new
            // shader from the updated config.
            if (fragmentDirty) {
                for (int i = 0; i < shaders.size; i++) {
                    shaders.get(i).dispose();
                }
                shaders.clear(); // delete shaders
                fragmentDirty = false;
            }
            return super.getShader(renderable);
        }
    }

    public Test3dParallax(String path) {
        this.imageDirectory = path;
        debugVisible = true;
    }

    Vector3 tilt = new Vector3(0f, 0f, 0f);

    /**
     * Builds a quad of the texture's pixel size centred on the origin at z = depth. Integer
     * division trims odd sizes: a width of 1081 gives edges at -540 and 540, so the quad is 1080
     * wide.
     */
    private ModelInstance createLayer(float depth, Texture tex, int pixWidth, int pixHeight) {
        final Vector3
                bl = new Vector3(),
                br = new Vector3(),
                tr = new Vector3(),
                tl = new Vector3(),
                tmp = new Vector3();

        Material mat = new Material("materiale");

        final TextureAttribute texAtt = new TextureAttribute(TextureAttribute.Diffuse, tex);
        // Alpha blending lets transparent parts of the front layers show the layers behind them.
        mat.set(new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA));
        mat.set(texAtt);

        ModelBuilder mb = new ModelBuilder();
        mb.begin();
        final MeshPartBuilder mpb;
        mpb = mb.part("rect", GL20.GL_TRIANGLES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates,
                mat);


        int left = -pixWidth / 2;
        int bottom = -pixHeight / 2;
        bl.set(left, bottom, depth);


        int right = +pixWidth / 2;
        int top = +pixHeight / 2;
        br.set(right, bottom, depth);
        tr.set(right, top, depth);
        tl.set(left, top, depth);
        tmp.set(0, 0, -1);

        mpb.setUVRange(0, 0, 1, 1);
        mpb.rect(bl, br, tr, tl, tmp);


        Model model = mb.end();

        // The model takes ownership of the texture, so disposing the model in rebuildLayers or
        // dispose also frees the texture.
        model.manageDisposable(tex);
        ModelInstance instance = new ModelInstance(model);
        instance.transform.setToTranslation(0, 0, 0);

        return instance;
    }

    public void setSmoothFactor(float smoothFactor) {
        this.smoothFactor = smoothFactor;
    }

    public void setPitchDirection(int pitchDirection) {
        this.pitchDirection = pitchDirection;
    }

    /**
     * Applies exponential smoothing. With s = 0.35, each frame moves tilt 35% of the way toward
     * the new reading, so a jump from 0 to 10 degrees reads 3.5, then 5.8, then 7.3.
     */
    private void updateTilt() {
        final float s = smoothFactor;
        if (orientationProvider != null) {
            orientationProvider.getOrientationAngles(orientationAngles);
            orientationAngles[0] = (float) (orientationAngles[0] * 180 / Math.PI);
            orientationAngles[1] = (float) (orientationAngles[1] * 180 / Math.PI);
            orientationAngles[2] = (float) (orientationAngles[2] * 180 / Math.PI);
            // The provider's angles land on tilt's axes in reverse order: index 2 goes to x and
            // index 0 goes to z.
            tilt.x = tilt.x * (1 - s) + orientationAngles[2] * s;
            tilt.y = tilt.y * (1 - s) + orientationAngles[1] * s;
            tilt.z = tilt.z * (1 - s) + orientationAngles[0] * s;
        }
    }

    private void updateLayerPositions() {
        final float targetRoll, targetPitch;

        // In landscape, the tilt component treated as pitch and the one treated as roll swap
        // places to follow the screen's axes.
        if (Gdx.graphics.getWidth() > Gdx.graphics.getHeight()) {
            targetPitch = tilt.y;
            targetRoll = tilt.x;
        } else {
            targetPitch = tilt.x;
            targetRoll = tilt.y;
        }

        final int n = layerInstances.size;

        // Nearer layers get a smaller fly-in offset: depth/(i+1). For example, 12.6 (0.7 × 18)
        // gives offsets of 12.6, 6.3 and 4.2 for three layers. With largeDepth, 45 gives 45, 22.5
        // and 15.
        float basic = largeDepth ? 2.5f : 0.7f;
        float depth = basic * 18;

        for (int i = 0; i < n; i++) {
            final int layerNum = i + 1;
            final float dLayer = depth / layerNum;

            final Vector3 targetV = layerPositions.get(i); // cache
            layerManagers.get(i).updatePosition(targetV, targetPitch, targetRoll, pitchDirection == -1, yawDirection == -1);
            // At easeProgress 0, the layer sits dLayer units lower on z than its target; at 1, it
            // sits exactly at the position the manager computed.
            layerInstances.get(i).transform.setToTranslation(targetV.x, targetV.y, targetV.z - dLayer + easeProgress * dLayer);
            layerInstances.get(i).calculateTransforms();
        }
    }

    private boolean largeDepth = false;

    private long transitionStart = 0;

    private int startDelay = 0;

    /**
     * Ignored while a transition is running. If the camera distance is still unmeasured, only the
     * delay and depth mode are stored and transitionStart stays 0, so a later call can still start
     * the transition.
     */
    public void startTransition(int startDelay, boolean largeDepth) {
        if (transitionStart == 0) {
            this.startDelay = startDelay;
            this.largeDepth = largeDepth;
            if (initialCameraZ != Float.MIN_VALUE) {
                transitionStart = System.currentTimeMillis();
                easeProgress = 0;
                camera.position.z = initialCameraZ;

            }
        }
    }

    /**
     * Runs for 1900 ms after startDelay. The camera moves from initialCameraZ + depth down to
     * initialCameraZ along an ease-out cubic, where progress 0.5 gives 1 − 0.5³ = 0.875 of the
     * distance.
     */
    public void updateTransition() {
        if (transitionStart != 0) {
            long now = System.currentTimeMillis();
            float progress = 0;
            if (now - transitionStart > startDelay) {
                progress = Math.min(1, ((now - transitionStart - startDelay) / 1900f));
            }
            float easeOutCubic = (float) (1 - Math.pow(1 - progress, 3));

            float basic = largeDepth ? 2.5f : 0.7f;
            float depth = basic * 18;
            camera.position.z = initialCameraZ + depth - easeOutCubic * depth;
            easeProgress = easeOutCubic;
            // Finishing clears transitionStart so further calls do nothing, and it pins
            // easeProgress at exactly 1.
            if (progress == 1f) {
                transitionStart = 0;
                easeProgress = 1;
            }
        }
    }

    public void setFragmentVariant(final String shaderNum) {
        if (shaderProvider != null) {
            shaderProvider.setFragmentShader("glsl/fragments" + shaderNum);
        }
    }

    /**
     * Disposes the old layers, then builds one layer for each index below the stored layer count
     * that has a parallax model with an image name containing a dot. The file loaded is
     * imageDirectory/layer_i plus that name's extension. Any exception is logged and leaves
     * whatever layers were added before it.
     */
    public void rebuildLayers() {

        BoundingBox box = new BoundingBox();

        Vector3 v1 = new Vector3();
        Vector3 v2 = new Vector3();

        try {
            for (int i = 0; i < layerInstances.size; i++) {
                layerInstances.get(i).model.dispose();
            }
            layerInstances.clear();
            layerManagers.clear();
            layerPositions.clear();

            if (layerInstances.size != 0) {
                return;
            }

            Json json = new Json();
            json.setIgnoreUnknownFields(true);
            final int layerSize = SharePrefUtils.getInt("layerSize", 3);
            Log.e("", "createOrUpdatePlanes: " + layerSize);
            for (int i = 0; i < layerSize; i++) {

                if (SeeAllParallaxActivity.parallaxModels != null && SeeAllParallaxActivity.parallaxModels.size() > i)
                {
                    // The current model's levels overwrite the fields, so each new layer manager
                    // receives the levels of its own model.
                    pitchLevel = SeeAllParallaxActivity.parallaxModels.get(i).getPitchLevel();
                    rollLevel = SeeAllParallaxActivity.parallaxModels.get(i).getRollLevel();

                    String image = SeeAllParallaxActivity.parallaxModels.get(i).getImages();
                    String extension = null;
                    if (image != null && image.contains(".")) {
                        extension = image.substring(image.lastIndexOf("."));
                    }

                    if (extension != null) {
                        FileHandle file = Gdx.files.absolute(imageDirectory + "/layer_" + i + extension);
                        Log.e("dfkmnjs", "createOrUpdatePlanes: " + file);

                        Texture texture;
                        int pixWidth = 0;
                        int pixHeight = 0;
                        if (useBlur) {
                            Pixmap source = new Pixmap(file);

                            pixWidth = source.getWidth();
                            pixHeight = source.getHeight();

                            // The blur is given half the source size as its output size, and the
                            // result becomes the texture; the quad still uses the full source
                            // size.
                            final Pixmap pixmap = BlurUtils.blur(source, 0, 0, pixWidth, pixHeight, 0, 0, pixWidth / 2, pixHeight / 2, blurRadiusX, blurRadiusY, true);
                            texture = new Texture(pixmap);
                            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                            pixmap.dispose();
                        } else {
                            texture = new Texture(file);
                            pixWidth = texture.getWidth();
                            pixHeight = texture.getHeight();
                        }

                        // The layer index doubles as its z depth, so layer 0 is at z = 0, layer 1
                        // at z = 1, and so on.
                        ModelInstance layer = createLayer(i, texture, pixWidth, pixHeight);
                        if (i == 0) {
                            // Layer 0 lies in the z = 0 plane, so rays through the screen corners
                            // are intersected with that plane to find which area of it is visible.
                            final Plane plane = new Plane(new Vector3(0, 0, -1), new Vector3(0, 0, 0));
                            layer.calculateBoundingBox(box);
                            final Vector3 min = box.min;
                            final Vector3 max = box.max;
                            do {
                                camera.update();
                                // Screen y points down in libGDX, so (0, viewportHeight) is the
                                // bottom-left corner and (viewportWidth, 0) is the top-right
                                // corner.
                                boolean b = Intersector.intersectRayPlane(camera.getPickRay(0, camera.viewportHeight), plane, v1)
                                        && Intersector.intersectRayPlane(camera.getPickRay(camera.viewportWidth, 0), plane, v2);
                                // The margin between the layer's edge and the visible edge, taking
                                // the smaller of the two sides.
                                float maxX = Math.min(Math.abs(min.x - v1.x), max.x - v2.x);
                                float maxY = Math.min(Math.abs(min.y - v1.y), max.y - v2.y);
                                Gdx.app.debug("ITER[ORIG]", b + " maxXExcursion: " + maxX + " maxYEscursion: " + maxY);
                                // The camera stops once at least 100 units of the layer extend
                                // past the view on both axes, which leaves room for the layers to
                                // shift without showing their edges.
                                if (maxX >= 100 && maxY >= 100) {
                                    initialCameraZ = camera.position.z;

                                    maxX = Math.min(maxX, 200);
                                    maxY = Math.min(maxY, 200);

                                    Gdx.app.debug("ORIG", "cam position " + camera.position + " . " + (camera.viewportHeight) + " - " + (camera.viewportWidth));
                                    Gdx.app.debug("ORIG", "maxX: " + maxX + " maxY:" + maxY);
                                    Gdx.app.debug("ORIG", "bottomLeft" + v1 + " - " + v2);
                                    Gdx.app.debug("ORIG", "min" + min + " - max" + max);

                                    Gdx.app.debug("ORIG", "roll" + rollLevel + " - max" + pitchLevel);
                                    Gdx.app.debug("ORIG", "xStep" + (int) (maxX / layerSize) + " - yStep" + (int) (maxY / layerSize));


                                    break;
                                } else {
                                    // Moves the camera 10 units closer, which shrinks the visible
                                    // area and widens the margins. Starting from z = 1000, it
                                    // needs as many steps as it takes to reach the margin.
                                    camera.translate(0, 0, -10);
                                }
                            } while (true);
                        }

                        layerInstances.add(layer);
                        layerManagers.add(new LayerPositionManager2(i, rollLevel, pitchLevel, layer, camera));
                        layerPositions.add(new Vector3());
                    }
                }

            }
        } catch (Exception e) {
            LogUtils.logError("Test3d", "createOrUpdatePlanes: " + e);
        }
    }

    /**
     * Controls whether render() updates and draws the FPS and position labels.
     */
    public void setDebugVisible(boolean visible) {
        this.debugVisible = visible;
    }

    /**
     * Takes effect when render() calls camera.update on the next frame.
     */
    public void setCameraOffsetX(int f) {
        camera.position.x = f;
    }

    private boolean enabled = false;

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    @Override
    public void create() {
        // On desktop, input comes from a remote device through RemoteInput rather than from local
        // input.
        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            Gdx.input = new RemoteInput();
        }

        shaderProvider = new MyShaderProvider();
        modelBatch = new ModelBatch(shaderProvider);

        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 1f, 1f, 1f, 1f));

        camera = new PerspectiveCamera(80, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Starting distance; it is replaced by the fitted distance once rebuildLayers runs.
        camera.position.set(0, 0, 460f);
        camera.lookAt(0, 0, 0);
        camera.near = 1f;
        camera.far = 15050;
        camera.update();

        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        BitmapFont bf = new BitmapFont();

        // Both labels share this one font, which dispose frees once through fpsLabel's style.
        fpsLabel = new Label("FPS: ", new LabelStyle(bf, Color.WHITE));
        fpsLabel.setFontScale(3f);

        fpsLabel.setPosition(20, Gdx.graphics.getHeight() / 2);

        positionLabel = new Label("", new LabelStyle(bf, Color.WHITE));
        positionLabel.setPosition(Gdx.graphics.getWidth() - 290, Gdx.graphics.getHeight() / 2);

        stage = new Stage();
        stage.addActor(fpsLabel);
        stage.addActor(positionLabel);
    }

    /**
     * Reacts only to a real size change: it resets the camera distance and schedules a full
     * rebuild so the fit is measured again for the new viewport.
     */
    @Override
    public void resize(int width, int height) {
        if (camera.viewportWidth != width ||
                camera.viewportHeight != height) {
            camera.position.z = 460f;
            camera.viewportHeight = height;
            camera.viewportWidth = width;
            needsRebuild = true;
        }
    }

    private int blurRadiusX;
    private int blurRadiusY;
    private boolean useBlur;

    /**
     * only half res
     */
    public void setBlur(boolean use, int radiusX, int radiusY) {
        // Schedules a rebuild only when one of the values actually differs from the current
        // setting.
        if (useBlur != use ||
                radiusX != blurRadiusX ||
                radiusY != blurRadiusY) {
            useBlur = use;
            blurRadiusX = radiusX;
            blurRadiusY = radiusY;
            needsRebuild = true;
        }
    }

    @Override
    public void render() {
        try {
            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);

            // update camera
            updateTilt();
            updateLayerPositions();
            updateTransition();
            camera.update();

            if (needsRebuild) {
                // The fitting loop in rebuildLayers only moves the camera closer, so it starts
                // from a distance far enough to fit.
                camera.position.z = 1000;
                rebuildLayers();
                // A rebuild cancels any running transition because the camera distance it depended
                // on has just been measured again.
                transitionStart = 0;
                needsRebuild = false;
            }

            synchronized (modelBatch) {
                // Each layer is drawn in its own batch, in list order starting with layer 0, with
                // depth testing and blending on.
                for (int i = 0; i < layerInstances.size; i++) {
                    modelBatch.begin(camera);
                    modelBatch.render(layerInstances.get(i), environment);
                    modelBatch.end();
                }
            }

            // The overlay shows the camera's x offset, FPS, the smoothed tilt and each layer's
            // current translation.
            if (debugVisible) {
                fpsLabel.setText(String.format("Offset: %.1f\n\nFPS: %d\n\naccX: %.1f\naccY: %.1f\naccZ: %.1f",
                        camera.position.x,
                        Gdx.graphics.getFramesPerSecond(),
                        tilt.x,
                        tilt.y,
                        tilt.z)
                );
                final Vector3 v = new Vector3();
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < layerInstances.size; i++) {
                    layerInstances.get(i).transform.getTranslation(v);
                    row.append(String.format("%dx: %.2f, %dy: %.2f, %dz: %.2f", i, v.x, i, v.y, i, v.z)).append('\n');
                }
                positionLabel.setText(row.toString());

                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();
            }
        } catch (Exception ex) {
            LogUtils.logError("Test3d", "render: " + ex.getMessage());
        }
    }

    @Override
    public void pause() {
        pausedTime = System.currentTimeMillis();
        paused = true;
        Timber.d("Test3dParallax pause %d", transitionStart);
    }

    @Override
    public void resume() {
        paused = false;

        long now = System.currentTimeMillis();
        // After a pause longer than one second, the layers drop back to the start of the fly-in if
        // no transition is running, and the smoothed tilt restarts from zero.
        if ((now - pausedTime) > 1000) {
            if (transitionStart == 0) {
                easeProgress = 0;
            }
            tilt.set(0, 0, 0);
        } else {
            // Setting transitionStart to 1 puts the start time at the epoch, so on the next frame
            // updateTransition clamps progress to 1. This puts the camera back at initialCameraZ
            // and clears the transition.
            transitionStart = 1;
            easeProgress = 0.99f;

        }

        Timber.d("Test3dParallax resume %d", transitionStart);
    }

    @Override
    public void dispose() {
        // Disposing each model also frees its texture, because createLayer handed the texture to
        // the model.
        for (int i = 0; i < layerInstances.size; i++) {
            layerInstances.get(i).model.dispose();
        }
        layerInstances.clear();
        layerManagers.clear();
        layerPositions.clear();
        modelBatch.dispose();
        stage.dispose();
        fpsLabel.getStyle().font.dispose();
    }

    /**
     * Takes 0–255 channels and scales them to 0–1 (128 becomes about 0.502). It does nothing
     * before create() has built the environment.
     */
    public void setAmbientColor(int r, int g, int b) {
        if (environment != null) {
            Color color = ((ColorAttribute) environment.get(ColorAttribute.AmbientLight)).color;
            color.r = r / 255f;
            color.g = g / 255f;
            color.b = b / 255f;
        }
    }

    public void setOrientationProvider(OrientationProvider orientationProvider) {
        this.orientationProvider = orientationProvider;
    }

    /**
     * These values are overwritten for each layer during rebuildLayers whenever a parallax model
     * is present.
     */
    public void setRollAndPitchLevels(int i, int i1) {
        rollLevel = i;
        pitchLevel = i1;
    }

    public void setYawDirection(int i) {
        this.yawDirection = i;
    }
}
