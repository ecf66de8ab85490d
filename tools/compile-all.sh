#!/usr/bin/env bash
# For developers: compiles every source file, ignoring the pom's excludes, and lists the errors left per file.
# Needs one `mvn -q -B test-compile` first (AAR classes and R). Usage: tools/compile-all.sh [full]
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/compile-all
rm -rf "$out" && mkdir -p "$out/classes"
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null
find src/main/java $(ls -d stubs/libs 2>/dev/null) target/generated-sources/r -name '*.java' > "$out/files.txt"
javac --release 17 -encoding UTF-8 -nowarn -Xmaxerrs 100000 -proc:none -d "$out/classes" \
  -cp "target/classes:$(cat "$out/cp.txt")" @"$out/files.txt" > "$out/errors.txt" 2>&1 || true
if [ "${1:-}" = full ]; then cat "$out/errors.txt"; fi
grep -E '^[^ ].*\.java:[0-9]+: error:' "$out/errors.txt" | sed 's/:[0-9]*: error:.*//' | sort | uniq -c | sort -rn
echo "files with errors: $(grep -E '^[^ ].*\.java:[0-9]+: error:' "$out/errors.txt" | sed 's/:[0-9]*: error:.*//' | sort -u | wc -l); errors: $(grep -cE '\.java:[0-9]+: error:' "$out/errors.txt" || true)"
