/*
 * Names particle and texture image files inside the ParticleEmitter.bundle folder and builds
 * texture sets from them. Each builder creates a new single-element list holding one TextureSet of
 * six textures, numbered 0 and 2 to 6. One builder uses the jpg files and the other the png files.
 * The particle image, the mask and texture002 are named as constants but belong to neither set.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.Texture;
import com.renvozo.shanliao.app.input.doodle.model.TextureSet;

import java.io.File;
import java.util.ArrayList;

public class ParticleTextureSets {

    /**
     * Paths are relative and joined with the platform separator.
     */
    public static final String particlePng = "ParticleEmitter.bundle"
            + File.separator + "Particle256.png";

    public static final String texture001Png = "ParticleEmitter.bundle"
            + File.separator + "texture001.png";
    public static final String texture002JpgCopy = "ParticleEmitter.bundle"
            + File.separator + "texture002.jpg";
    public static final String texture003Png = "ParticleEmitter.bundle"
            + File.separator + "texture003.png";
    public static final String texture004Png = "ParticleEmitter.bundle"
            + File.separator + "texture004.png";
    public static final String texture005Png = "ParticleEmitter.bundle"
            + File.separator + "texture005.png";
    public static final String texture006Png = "ParticleEmitter.bundle"
            + File.separator + "texture006.png";
    public static final String texture007Png = "ParticleEmitter.bundle"
            + File.separator + "texture007.png";

    public static final String maskJpg = "ParticleEmitter.bundle"
            + File.separator + "mask.jpg";
    /**
     * Same path as maskJpg; likewise texture002JpgCopy equals texture002Jpg.
     */
    public static final String maskJpgCopy = "ParticleEmitter.bundle"
            + File.separator + "mask.jpg";
    public static final String texture001Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture001.jpg";
    public static final String texture003Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture003.jpg";
    public static final String texture004Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture004.jpg";
    public static final String texture005Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture005.jpg";
    public static final String texture006Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture006.jpg";
    public static final String texture007Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture007.jpg";
    public static final String texture002Jpg = "ParticleEmitter.bundle"
            + File.separator + "texture002.jpg";

    public static ArrayList<TextureSet> createJpgTextureSets() {
        ArrayList<Texture> textures = new ArrayList<Texture>();
        // The first argument is the file number minus one, so texture002 would be 1, and that
        // number is skipped.
        textures.add(new Texture(0, texture001Jpg));
        textures.add(new Texture(2, texture003Jpg));
        textures.add(new Texture(3, texture004Jpg));
        textures.add(new Texture(4, texture005Jpg));
        textures.add(new Texture(5, texture006Jpg));
        textures.add(new Texture(6, texture007Jpg));

        TextureSet textureSet = new TextureSet();
        textureSet.setTextures(textures);
        ArrayList<TextureSet> textureSets = new ArrayList<TextureSet>();
        textureSets.add(textureSet);
        return textureSets;
    }

    /**
     * Same numbering and order as the jpg set, so a number picks the same texture in either
     * format.
     */
    public static ArrayList<TextureSet> createPngTextureSets() {
        ArrayList<Texture> textures = new ArrayList<Texture>();
        textures.add(new Texture(0, texture001Png));
        textures.add(new Texture(2, texture003Png));
        textures.add(new Texture(3, texture004Png));
        textures.add(new Texture(4, texture005Png));
        textures.add(new Texture(5, texture006Png));
        textures.add(new Texture(6, texture007Png));

        TextureSet textureSet = new TextureSet();
        textureSet.setTextures(textures);
        ArrayList<TextureSet> textureSets = new ArrayList<TextureSet>();
        textureSets.add(textureSet);
        return textureSets;
    }
}
