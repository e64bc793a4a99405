/*
 * Renders the sketch in two shader passes through a one-sprite batch. The first pass writes the
 * input's grey, blurred along x, into a private texture the size of the input. The second blurs
 * that along y and divides the original's grey by it, writing into the output. Shaders and batch
 * are made on the first update and kept until dispose. The blur texture and both frame buffers are
 * made once and dropped by resetIO, so a new input size needs resetIO before the next update.
 */
package com.symedex.arto.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.symedex.arto.toolbox.FrameBuffer;
import com.symedex.arto.ui.Adjuster;

/**
 * A pencil sketch: the photo's grey divided by its blur, so that flat areas turn white and edges
 * dark. The stroke is the blur's radius in inches of the photo as shown; the darkness deepens the
 * lines.
 */
public class SketchEffect extends Effect {
	private static final String VERTEX =
		"attribute vec4 a_position;\n" +
		"attribute vec2 a_texCoord0;\n" +
		"uniform mat4 u_projTrans;\n" +
		"varying vec2 v_uv;\n" +
		"void main() { v_uv = a_texCoord0; gl_Position = u_projTrans * a_position; }\n";
	/**
	 * blur averages nine samples from -4 to +4 steps along u_step, so it reaches four steps to
	 * either side.
	 */
	private static final String HEADER =
		"#ifdef GL_ES\nprecision mediump float;\n#endif\n" +
		"varying vec2 v_uv;\n" +
		"uniform sampler2D u_texture;\n" +
		"uniform vec2 u_step;\n" +
		"float grey(vec2 uv) { return dot(texture2D(u_texture, uv).rgb, vec3(0.299, 0.587, 0.114)); }\n" +
		"float blur() { float s = 0.0; for (int i = -4; i <= 4; i++) s += grey(v_uv + float(i) * u_step); return s / 9.0; }\n";
	/** The grey blurred along one axis. */
	private static final String BLUR = HEADER +
		"void main() { gl_FragColor = vec4(vec3(blur()), 1.0); }\n";
	/** The blur finished along the other axis, and the original's grey divided by it. */
	private static final String SKETCH = HEADER +
		"uniform sampler2D u_original;\n" +
		"uniform float u_darkness;\n" +
		"void main() {\n" +
		"  float g = dot(texture2D(u_original, v_uv).rgb, vec3(0.299, 0.587, 0.114));\n" +
		"  float s = pow(min(1.0, (g + 0.02) / (blur() + 0.02)), u_darkness);\n" +
		"  gl_FragColor = vec4(vec3(s), 1.0);\n" +
		"}\n";

	/**
	 * Stroke runs from 0.005 to 0.05, default 0.015; darkness runs from 0.5 to 4, default 2, and
	 * is the exponent put on the grey ratio.
	 */
	private final Parameter mStroke = new Parameter("stroke", 0.005f, 0.05f, 0.015f);
	private final Parameter mDarkness = new Parameter("darkness", 0.5f, 4.0f, 2.0f);
	/**
	 * This order fixes the order of the lines in a saved preset.
	 */
	private final Parameter[] mParameters = { mStroke, mDarkness };

	private ShaderProgram mBlurShader, mSketchShader;
	private SpriteBatch mBatch;
	private Texture mBlurred;
	private FrameBuffer mBlurTarget, mOutputTarget;

	public static Effect.Maker maker() {
		return new Effect.Maker() {
			@Override
			public Effect make() {
				return new SketchEffect();
			}
		};
	}

	public SketchEffect() {
		setAdjuster(new Adjuster(this, mParameters));
	}

	@Override
	protected void resetParameters() {
		for (Parameter p : mParameters) {
			p.reset();
		}
	}

	@Override
	protected void resetIO() {
		disposeTargets();
	}

	@Override
	protected void resetAll() {
		resetParameters();
		resetIO();
	}

	private static ShaderProgram shader(String fragment) {
		ShaderProgram shader = new ShaderProgram(VERTEX, fragment);
		if (!shader.isCompiled()) {
			// A shader that fails to compile throws with its compile log.
			throw new IllegalStateException(shader.getLog());
		}
		return shader;
	}

	/** Draws the texture upright (its first row at the target's first row) over the whole target. */
	private void draw(FrameBuffer target, Texture texture, ShaderProgram shader, float stepX, float stepY) {
		int w = texture.getWidth(), h = texture.getHeight();
		target.begin();
		mBatch.setShader(shader);
		mBatch.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0, w, h));
		mBatch.begin();
		// The uniforms are set after begin, because begin binds the shader they belong to.
		shader.setUniformf("u_step", stepX, stepY);
		if (shader == mSketchShader) {
			// The original goes to unit 1, and unit 0 is made active again. The texture the batch
			// binds when it flushes then lands on unit 0 for u_texture, leaving u_original intact.
			original().bind(1);
			Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
			shader.setUniformi("u_original", 1);
			shader.setUniformf("u_darkness", mDarkness.getValue());
		}
		mBatch.draw(texture, 0, 0, w, h, 0, 0, w, h, false, true);
		mBatch.end();
		target.end();
	}

	@Override
	protected void update() {
		Texture in = original(), out = afterEffect();
		if (in == null || out == null) {
			return;
		}
		if (mBatch == null) {
			// One sprite is enough, since each pass draws a single quad.
			mBatch = new SpriteBatch(1);
			mBlurShader = shader(BLUR);
			mSketchShader = shader(SKETCH);
		}
		if (mBlurred == null) {
			// Sized like the input rather than the output, since the first pass draws the input at
			// its own size.
			mBlurred = new Texture(in.getWidth(), in.getHeight(), Pixmap.Format.RGBA8888);
			mBlurred.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			mBlurTarget = new FrameBuffer(mBlurred);
			mOutputTarget = new FrameBuffer(out);
		}
		// Texels per inch: Effect keeps them for the longer side (TvPI) and the shorter (TuPI).
		boolean wide = in.getWidth() >= in.getHeight();
		// Each step is a quarter of the stroke's texels, so four steps to either side span one
		// stroke. For example, a stroke of 0.015 gives steps of 0.00375 times the per-inch value.
		float stepX = mStroke.getValue() * (wide ? TvPI_is : TuPI_is) / 4.0f;
		// A wide photo pairs x with the longer side's value and a tall one pairs x with the
		// shorter side's, so each axis uses its own side.
		float stepY = mStroke.getValue() * (wide ? TuPI_is : TvPI_is) / 4.0f;
		// The blurred copy is drawn the same way up, so both passes keep the photo upright.
		draw(mBlurTarget, in, mBlurShader, stepX, 0.0f);
		draw(mOutputTarget, mBlurred, mSketchShader, 0.0f, stepY);
	}

	@Override
	protected void loadPreset(FileHandle handle) {
		// One "name value" line per parameter.
		for (String line : handle.readString().split("\n")) {
			// Lines with other than two fields and unknown names are skipped. A value that is not
			// a number throws NumberFormatException, and values out of range are clamped by
			// setValue.
			String[] nameValue = line.trim().split("\\s+");
			for (Parameter p : mParameters) {
				if (nameValue.length == 2 && p.getName().equals(nameValue[0])) {
					p.setValue(Float.parseFloat(nameValue[1]));
				}
			}
		}
	}

	@Override
	protected void savePreset(FileHandle handle) {
		StringBuilder preset = new StringBuilder();
		for (Parameter p : mParameters) {
			// Writes the raw value, not the position, and loadPreset reads it back through
			// setValue.
			preset.append(p.getName()).append(' ').append(p.getValue()).append('\n');
		}
		// false overwrites the file instead of appending to it.
		handle.writeString(preset.toString(), false);
	}

	private void disposeTargets() {
		// mBlurred stands for all three, since they are only ever created together.
		if (mBlurred != null) {
			mBlurTarget.dispose();
			mOutputTarget.dispose();
			mBlurred.dispose();
			mBlurred = null;
		}
	}

	@Override
	public void dispose() {
		disposeTargets();
		// The shaders were made together with the batch, so they are released with it.
		if (mBatch != null) {
			mBatch.dispose();
			mBlurShader.dispose();
			mSketchShader.dispose();
			mBatch = null;
		}
		super.dispose();
	}
}
