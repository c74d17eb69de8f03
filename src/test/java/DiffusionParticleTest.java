/*
 * Builds DiffusionParticle inside an anonymous subclass whose drawParticle override counts calls
 * and throws Stop to leave the constructor's loop, then checks the captured instance's particles,
 * frame and image. The static steps, limit and sim fields are shared, so each run call resets
 * them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DiffusionParticleTest
{
    /**
     * Unchecked, so it can escape the constructor without any throws clause.
     */
    static class Stop extends RuntimeException {}

    static DiffusionParticle sim;
    static int steps, limit;

    // The constructor loops until the window closes; leave it after `n` calls of drawParticle.
    static DiffusionParticle run(int n)
    {
        steps = 0;
        limit = n;
        try {
            new DiffusionParticle() {
                @Override public void drawParticle() {
                    // The constructor never returns, so capturing this here is the only way run
                    // gets the instance.
                    sim = this;
                    // With n = 300, calls 0 to 299 draw and the next one throws; run(0) throws on
                    // the first call, before any drawing.
                    if (steps++ >= limit) throw new Stop();
                    super.drawParticle();
                }
            };
        } catch (Stop e) {
        }
        return sim;
    }

    @Test
    public void particlesSpreadFromTheCentreAndAreDrawnWithoutTrail()
    {
        DiffusionParticle d = run(300);
        try {
            assertTrue(d.frame.isShowing());
            assertEquals("Reaction Diffusion System", d.frame.getTitle());
            boolean[][] held = new boolean[d.N][d.N];
            int far = 0;
            for (int[] p : d.particle) {
                assertTrue(p[0] >= 0 && p[0] < d.N && p[1] >= 0 && p[1] < d.N);
                held[p[0]][p[1]] = true;
                if (Math.hypot(p[0] - d.N2, p[1] - d.N2) > 10) far++;
            }
            assertTrue("particles beyond radius 10: " + far, far > 1000);
            int white = 0;
            for (int py = 0; py < d.screenH; py++) {
                for (int px = 0; px < d.screenW; px++) {
                    if ((d.image.getRGB(px, py) & 0xFFFFFF) == 0xFFFFFF) {
                        // Dividing by CELL_SIZE maps a pixel to its field cell; a white pixel over
                        // an empty cell would be a trail.
                        assertTrue("trail at " + px + "," + py, held[px / d.CELL_SIZE][py / d.CELL_SIZE]);
                        white++;
                    }
                }
            }
            int cell = d.CELL_SIZE * d.CELL_SIZE;
            assertTrue("white cells: " + white / cell, white / cell > 500);
        } finally {
            d.frame.dispose();
        }
    }

    @Test
    public void particlesOnTheCornersStayInsideTheField()
    {
        DiffusionParticle d = run(0);
        try {
            for (int k = 0; k < d.particleNum; k++) {
                // Even indexes go to (0,0), odd ones to (N-1,N-1), so every step tests both
                // bounds.
                int c = k % 2 == 0 ? 0 : d.N - 1;
                d.particle[k][0] = c;
                d.particle[k][1] = c;
            }
            // Without this, the direct drawParticle calls below would hit the old limit and throw
            // Stop.
            limit = Integer.MAX_VALUE;
            for (int s = 0; s < 50; s++) {
                d.drawParticle();
                for (int[] p : d.particle) {
                    assertTrue(p[0] >= 0 && p[0] < d.N && p[1] >= 0 && p[1] < d.N);
                }
            }
        } finally {
            d.frame.dispose();
        }
    }
}
