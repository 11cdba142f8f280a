#!/usr/bin/env python3
"""Fills target/app-src (what kotlinc and javac compile) with src/main/java minus the globs
in build-support/excluded-sources.txt, plus stubs/java. Run from the repo root.
Also empties target/classes and target/test-classes, so no class of an excluded or deleted
source outlives it."""
import os, re, shutil

SRC, STUBS, OUT = 'src/main/java', 'stubs/java', 'target/app-src'


def glob_re(pattern):
    out, i = '', 0
    while i < len(pattern):
        if pattern.startswith('**/', i):
            out, i = out + '(?:.*/)?', i + 3
        elif pattern.startswith('**', i):
            out, i = out + '.*', i + 2
        else:
            c = pattern[i]
            out += '[^/]*' if c == '*' else '[^/]' if c == '?' else re.escape(c)
            i += 1
    return re.compile(out + '$')


def excluded(rel, patterns):
    parts = rel.split('/')
    prefixes = ['/'.join(parts[:n]) for n in range(1, len(parts) + 1)]  # a folder excludes all below it
    return any(p.match(x) for p in patterns for x in prefixes)


def copy_tree(src, patterns):
    n = 0
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src).replace(os.sep, '/')
            if not excluded(rel, patterns):
                os.makedirs(os.path.dirname(os.path.join(OUT, rel)), exist_ok=True)
                shutil.copy2(os.path.join(src, rel), os.path.join(OUT, rel))
                n += 1
    return n


lines = [l.strip() for l in open('build-support/excluded-sources.txt')]
patterns = [glob_re(l.rstrip('/')) for l in lines if l and not l.startswith('#')]
for d in (OUT, 'target/classes', 'target/test-classes'):
    shutil.rmtree(d, ignore_errors=True)
os.makedirs(OUT)
kept = copy_tree(SRC, patterns) if os.path.isdir(SRC) else 0
stubs = copy_tree(STUBS, []) if os.path.isdir(STUBS) else 0
print('prepare_sources: %d files from %s, %d from %s -> %s' % (kept, SRC, stubs, STUBS, OUT))
