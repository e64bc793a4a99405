/* The native renderer behind com.symedex.arto.jni.JniRenderer. It works on the GL context that is
 * current on the calling thread; pixels2bytes uses only the pixels kept by texture2pixels. */
#define GL_GLEXT_PROTOTYPES
#include <jni.h>
#include <GL/gl.h>
#include <GL/glext.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <jpeglib.h>
#include <png.h>

#define FORMAT_JPG 0

static unsigned char *pixels;
static int pixelsW, pixelsH;

/* Draws srcTex (sw x sh) into dstTex (dw x dh) through two framebuffer objects. */
static void blit(GLuint dstTex, int dw, int dh, GLuint srcTex, int sw, int sh, GLenum filter)
{
    GLint oldRead, oldDraw;
    GLuint fbo[2];
    glGetIntegerv(GL_READ_FRAMEBUFFER_BINDING, &oldRead);
    glGetIntegerv(GL_DRAW_FRAMEBUFFER_BINDING, &oldDraw);
    glGenFramebuffers(2, fbo);
    glBindFramebuffer(GL_READ_FRAMEBUFFER, fbo[0]);
    glFramebufferTexture2D(GL_READ_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, srcTex, 0);
    glBindFramebuffer(GL_DRAW_FRAMEBUFFER, fbo[1]);
    glFramebufferTexture2D(GL_DRAW_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, dstTex, 0);
    glBlitFramebuffer(0, 0, sw, sh, 0, 0, dw, dh, GL_COLOR_BUFFER_BIT, filter);
    glBindFramebuffer(GL_READ_FRAMEBUFFER, oldRead);
    glBindFramebuffer(GL_DRAW_FRAMEBUFFER, oldDraw);
    glDeleteFramebuffers(2, fbo);
}

JNIEXPORT void JNICALL Java_com_symedex_arto_jni_JniRenderer_copy(JNIEnv *env, jclass cls,
        jint dstTex, jint srcTex, jint w, jint h)
{
    blit(dstTex, w, h, srcTex, w, h, GL_NEAREST);
}

JNIEXPORT void JNICALL Java_com_symedex_arto_jni_JniRenderer_resize(JNIEnv *env, jclass cls,
        jint dstTex, jint w, jint h, jint srcTex, jint srcW, jint srcH)
{
    blit(dstTex, w, h, srcTex, srcW, srcH, GL_LINEAR);
}

/* The transform (libGDX's column-major Matrix4) already holds the group's position and scale, so
 * the area's window rectangle is the box around its four corners. */
JNIEXPORT jboolean JNICALL Java_com_symedex_arto_jni_JniRenderer_scissorOn(JNIEnv *env, jclass cls,
        jobject transform, jfloat x, jfloat y, jfloat w, jfloat h,
        jfloat scaleX, jfloat scaleY, jfloat width, jfloat height)
{
    jfieldID valId = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, transform), "val", "[F");
    jfloatArray val = (*env)->GetObjectField(env, transform, valId);
    float m[16], cx[4] = { 0, w, 0, w }, cy[4] = { 0, 0, h, h };
    float left = INFINITY, right = -INFINITY, bottom = INFINITY, top = -INFINITY;
    int i, l, r, b, t;
    (*env)->GetFloatArrayRegion(env, val, 0, 16, m);
    for (i = 0; i < 4; i++) {
        float px = m[0] * cx[i] + m[4] * cy[i] + m[12], py = m[1] * cx[i] + m[5] * cy[i] + m[13];
        left = fminf(left, px); right = fmaxf(right, px);
        bottom = fminf(bottom, py); top = fmaxf(top, py);
    }
    l = lroundf(left); r = lroundf(right); b = lroundf(bottom); t = lroundf(top);
    if (r <= l || t <= b)
        return JNI_FALSE;
    glScissor(l, b, r - l, t - b);
    glEnable(GL_SCISSOR_TEST);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_symedex_arto_jni_JniRenderer_scissorOff(JNIEnv *env, jclass cls)
{
    glDisable(GL_SCISSOR_TEST);
}

JNIEXPORT void JNICALL Java_com_symedex_arto_jni_JniRenderer_texture2pixels(JNIEnv *env, jclass cls,
        jint texHandle, jint w, jint h)
{
    GLint old;
    GLuint fbo;
    free(pixels);
    pixels = malloc((size_t) w * h * 4);
    pixelsW = w;
    pixelsH = h;
    glGetIntegerv(GL_READ_FRAMEBUFFER_BINDING, &old);
    glGenFramebuffers(1, &fbo);
    glBindFramebuffer(GL_READ_FRAMEBUFFER, fbo);
    glFramebufferTexture2D(GL_READ_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texHandle, 0);
    glReadPixels(0, 0, w, h, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
    glBindFramebuffer(GL_READ_FRAMEBUFFER, old);
    glDeleteFramebuffers(1, &fbo);
}

static unsigned char *encodeJpg(int quality, unsigned long *size)
{
    struct jpeg_compress_struct c;
    struct jpeg_error_mgr err;
    unsigned char *out = NULL, *row = malloc((size_t) pixelsW * 3);
    int x;
    c.err = jpeg_std_error(&err);
    jpeg_create_compress(&c);
    jpeg_mem_dest(&c, &out, size);
    c.image_width = pixelsW;
    c.image_height = pixelsH;
    c.input_components = 3;
    c.in_color_space = JCS_RGB;
    jpeg_set_defaults(&c);
    jpeg_set_quality(&c, quality, TRUE);
    jpeg_start_compress(&c, TRUE);
    while (c.next_scanline < c.image_height) {
        const unsigned char *p = pixels + (size_t) c.next_scanline * pixelsW * 4;
        for (x = 0; x < pixelsW; x++)
            memcpy(row + x * 3, p + x * 4, 3);
        jpeg_write_scanlines(&c, &row, 1);
    }
    jpeg_finish_compress(&c);
    jpeg_destroy_compress(&c);
    free(row);
    return out;
}

struct buffer { unsigned char *data; size_t size, capacity; };

static void writePng(png_structp png, png_bytep data, png_size_t n)
{
    struct buffer *b = png_get_io_ptr(png);
    if (b->size + n > b->capacity) {
        b->capacity = (b->size + n) * 2;
        b->data = realloc(b->data, b->capacity);
    }
    memcpy(b->data + b->size, data, n);
    b->size += n;
}

static unsigned char *encodePng(unsigned long *size)
{
    struct buffer b = { NULL, 0, 0 };
    png_structp png = png_create_write_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, NULL);
    png_infop info = png_create_info_struct(png);
    int y;
    png_set_write_fn(png, &b, writePng, NULL);
    png_set_IHDR(png, info, pixelsW, pixelsH, 8, PNG_COLOR_TYPE_RGBA, PNG_INTERLACE_NONE,
            PNG_COMPRESSION_TYPE_DEFAULT, PNG_FILTER_TYPE_DEFAULT);
    png_write_info(png, info);
    for (y = 0; y < pixelsH; y++)
        png_write_row(png, pixels + (size_t) y * pixelsW * 4);
    png_write_end(png, NULL);
    png_destroy_write_struct(&png, &info);
    *size = b.size;
    return b.data;
}

JNIEXPORT jbyteArray JNICALL Java_com_symedex_arto_jni_JniRenderer_pixels2bytes(JNIEnv *env, jclass cls,
        jint format, jint quality)
{
    unsigned long size;
    unsigned char *data = format == FORMAT_JPG ? encodeJpg(quality, &size) : encodePng(&size);
    jbyteArray bytes = (*env)->NewByteArray(env, size);
    (*env)->SetByteArrayRegion(env, bytes, 0, size, (jbyte *) data);
    free(data);
    return bytes;
}
